package app.wallpaper;

import com.beltero.android.sajde.wallpaper.ui.screen.WallpaperActivity;

/** The activity component fills WallpaperActivity's injected fields through this. */
public interface WallpaperInjector {
    void inject(WallpaperActivity activity);
}
