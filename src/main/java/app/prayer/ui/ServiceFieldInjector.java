/*
 * Static setters that assign Analytics and Preferences directly into a
 * PrayerTimesSettingsFragment's fields, one field per call, with no checks on the arguments.
 */
package app.prayer.ui;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

public abstract class ServiceFieldInjector {

    public static void injectAnalytics(PrayerTimesSettingsFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectPreferences(PrayerTimesSettingsFragment instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
