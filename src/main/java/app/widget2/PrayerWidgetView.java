/*
 * View contract for the prayer widget: a Context accessor plus refresh, ready and update
 * callbacks.
 */
package app.widget2;

import android.content.Context;

import ui.base.FragmentHost;

public interface PrayerWidgetView extends FragmentHost {
    Context getContext();

    void refresh();

    void onReady();

    void onUpdate();
}
