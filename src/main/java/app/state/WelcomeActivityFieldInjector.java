/*
 * Two static setters write straight into WelcomeActivity fields: setSettings stores an Analytics
 * in analytics, and setBookmarkStore stores a WallpaperDrawableFactory in bgManager, with no
 * checks on either argument.
 */
package app.state;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.quran2.ui.WelcomeActivity;
import wallpaper.WallpaperDrawableFactory;

public abstract class WelcomeActivityFieldInjector {

    public static void setSettings(WelcomeActivity instance,
                                            Analytics value) {
        instance.analytics = value;
    }

    public static void setBookmarkStore(WelcomeActivity instance,
                                          WallpaperDrawableFactory value) {
        instance.bgManager = value;
    }
}
