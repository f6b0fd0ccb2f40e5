/*
 * Gives access to a PrayerTimeWidget and provides an update call.
 */
package app.widget2;

import com.beltero.android.sajde.models.widgets.PrayerTimeWidget;

public interface PrayerWidgetHolder {
    PrayerTimeWidget getWidget();

    void update();
}
