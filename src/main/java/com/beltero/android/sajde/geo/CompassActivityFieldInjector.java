/*
 * Static helpers that each assign one dependency straight into a CompassActivity field, so those
 * fields must stay visible within this package. No argument is checked, and a null is stored as
 * given.
 */
package com.beltero.android.sajde.geo;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

import wallpaper.WallpaperDrawableFactory;

public abstract class CompassActivityFieldInjector {

    public static void injectAnalytics(CompassActivity compassActivity, Analytics analytics) {
        compassActivity.analytics = analytics;

    }

    public static void injectBackgroundManager(CompassActivity compassActivity, WallpaperDrawableFactory backgroundManager) {
        compassActivity.bgManager = backgroundManager;

    }

    public static void injectPreferences(CompassActivity compassActivity, Preferences preferences) {
        compassActivity.preferences = preferences;

    }

}
