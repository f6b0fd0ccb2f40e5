/*
 * Static helpers that write analytics and preferences straight into QiblaMapActivity fields, which
 * must stay visible within this package; arguments are stored unchecked.
 */
package com.beltero.android.sajde.geo;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

public abstract class QiblaMapFieldInjector {

    public static void injectAnalytics(QiblaMapActivity qiblaMapActivity, Analytics analytics) {
        qiblaMapActivity.analytics = analytics;

    }

    public static void injectPreferences(QiblaMapActivity qiblaMapActivity, Preferences preferences) {
        qiblaMapActivity.preferences = preferences;

    }

}
