package com.beltero.android.sajde.location;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.d1_2;

import bm.b_2;

import ui.base.BaseActivity;

import zl.h_2;

/**
 * Creates the component manager lazily, injects members once, and releases the component handle on
 * destroy.
 */
public abstract class SearchLocationBaseActivity extends BaseActivity implements b_2 {
  private h_2 componentHandle;

  private volatile zl.a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  SearchLocationBaseActivity() {
    super();
    registerContextListener();
  }

  // Members are injected as soon as the activity's context becomes available
  private void registerContextListener() {
    O0(new f.b_2() {
      @Override
      public void a(Context context) {
        injectActivity();
      }
    });
  }

  /**
   * When the application is not a b_2, componentHandle stays null, so onDestroy has nothing to
   * release.
   */
  private void injectIfNeeded() {
    if (getApplication() instanceof b_2) {
      componentHandle = getComponentManager().b();
      if (componentHandle.b()) {
        componentHandle.c(H());
      }
    }
  }

  @Override
  public final Object q() {
    return getComponentManager().q();
  }

  @Override
  public d1_2.b_2 G() {
    return yl.a_2.a(this, super.G());
  }

  /**
   * Double-checked locking. The volatile field and the lock make createComponentManager run at
   * most once, even across threads.
   */
  public final zl.a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected zl.a_2 createComponentManager() {
    return new zl.a_2(this);
  }

  protected void injectActivity() {
    // The flag keeps injection to a single run even if the context callback fires again.
    if (injected) {
      return;
    }
    injected = true;
    ((SearchLocationInjector) q()).inject(((SearchLocationActivity) bm.d_2.a(this)));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (componentHandle != null) {
      componentHandle.a();
    }
  }
}
