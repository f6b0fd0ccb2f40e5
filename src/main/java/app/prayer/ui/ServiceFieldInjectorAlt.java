/*
 * Static setters that write Analytics, Preferences and a PrayerAlarmScheduler straight into the
 * matching fields of a TimeAdjustmentFragment. Each call sets one field and checks nothing, so
 * passing null leaves that field null.
 */
package app.prayer.ui;

import com.beltero.android.sajde.PrayerAlarmScheduler;
import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

public abstract class ServiceFieldInjectorAlt {

    public static void injectAnalytics(TimeAdjustmentFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectPreferences(TimeAdjustmentFragment instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectTimeManager(TimeAdjustmentFragment instance, PrayerAlarmScheduler timeManager) {
        instance.timeManager = timeManager;
    }
}
