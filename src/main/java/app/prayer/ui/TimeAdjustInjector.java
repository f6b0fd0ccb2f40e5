/*
 * Static setters that assign Analytics and Preferences directly into a HijriSettingsFragment's
 * fields, one per call, without checks.
 */
package app.prayer.ui;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

public abstract class TimeAdjustInjector {

    public static void injectAnalytics(HijriSettingsFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectPreferences(HijriSettingsFragment instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
