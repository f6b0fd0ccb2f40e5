/*
 * Static setters that write each injected dependency into the matching package-private field of a
 * MonthlyScheduleActivity, so injection code can fill the analytics, wallpaper factory, language
 * manager and preferences fields from outside the activity.
 */
package com.beltero.android.sajde.calendar;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

import app.language.LanguageManager;
import wallpaper.WallpaperDrawableFactory;

public abstract class ActivityInjector {

    /**
     * Works only because the target fields have no access modifier and this class shares their
     * package.
     */
    public static void setAnalytics(MonthlyScheduleActivity activity, Analytics analytics) {
        activity.analytics = analytics;
    }

    public static void setThemeManager(MonthlyScheduleActivity activity, WallpaperDrawableFactory themeManager) {
        activity.themeManager = themeManager;
    }

    public static void setContextProvider(MonthlyScheduleActivity activity, LanguageManager contextProvider) {
        activity.contextProvider = contextProvider;
    }

    public static void setPreferences(MonthlyScheduleActivity activity, Preferences preferences) {
        activity.preferences = preferences;
    }
}
