/*
 * Static setters that assign fields directly on a given DhikrActivity, one field per method, with
 * no null check.
 */
package app.dhikr.screen;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.dhikr.ui.screen.DhikrActivity;

import wallpaper.WallpaperDrawableFactory;

public abstract class DhikrActivityFields {

    public static void setPreferences(DhikrActivity instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    /**
     * setRouter stores the WallpaperDrawableFactory in bgManager, and setPreferences above stores
     * Analytics in analytics.
     */
    public static void setRouter(DhikrActivity instance, WallpaperDrawableFactory router) {
        instance.bgManager = router;
    }
}
