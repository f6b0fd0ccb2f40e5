/*
 * Turns the app's ACTION_WIDGET_UPDATE broadcast into a standard appwidget update sent to
 * WidgetProvider with every current widget id, so its onUpdate redraws them all.
 */
package com.beltero.android.sajde;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WidgetUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The midnight and the after-scheduling broadcasts share this action, and the "midnight"
        // extra is not read.
        if(intent.getAction().equals("com.beltero.android.sajde.ACTION_WIDGET_UPDATE")) {
            Intent intentWidget = new Intent(context, WidgetProvider.class);
            int ids[] = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
            intentWidget.putExtra("appWidgetIds", ids); // update ALL instances of our widget on home screen
            intentWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            context.sendBroadcast(intentWidget);
        }
    }
}
