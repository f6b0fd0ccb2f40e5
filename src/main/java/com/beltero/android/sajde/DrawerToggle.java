/*
 * Extends the drawer toggle with hooks. An onOpened callback runs on every open, and the public
 * onCloseAction runs on the next close. The class also tracks whether the drawer is open and which
 * drawer view last opened, and hides the keyboard when an open drawer starts settling.
 */
package com.beltero.android.sajde;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerToggle extends ActionBarDrawerToggle {
   private Runnable pendingOnIdle;
   private Context context;
   public Runnable onCloseAction;
   private View drawerView;
   private boolean drawerOpened;
   private Runnable onOpened;


   public DrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
      super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
      context = activity;
   }

   @Override
   public void onDrawerOpened(View drawerView) {
      super.onDrawerOpened(drawerView);
      // The view is kept after the drawer closes, so the keyboard hiding below uses the last
      // opened drawer view.
      this.drawerView = drawerView;
      drawerOpened = true;
      if(onOpened != null) {
         onOpened.run();
      }
   }

   /**
    * Runs each time the drawer has opened.
    */
   public void setOnOpened(Runnable onOpened) {
      this.onOpened = onOpened;
   }

   @Override
   public void onDrawerClosed(View v) {
      super.onDrawerClosed(v);
      this.drawerOpened = false;
      if(onCloseAction != null) {
         onCloseAction.run();
         // Clearing the action after running it makes onCloseAction one-shot: a later close does
         // nothing until the field is set again.
         onCloseAction = null;
      }

   }

   @Override
   public void onDrawerStateChanged(int newState) {
      super.onDrawerStateChanged(newState);
      // pendingOnIdle runs only once.
      if(pendingOnIdle != null && newState == DrawerLayout.STATE_IDLE) {
         pendingOnIdle.run();
         pendingOnIdle = null;
      }

      // Settling while drawerOpened is still true means the open drawer has been released and is
      // moving. The keyboard is hidden at that moment, using the context and view saved earlier.
      if(newState == DrawerLayout.STATE_SETTLING && this.drawerOpened) {
         AppUtils.hideKeyboard(context, drawerView);
      }
   }
}
