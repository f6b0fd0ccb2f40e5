package app.launcher;

import android.content.Context;

import di.provider.c_2;
import di.provider.d_2;

import wallpaper.PresetRepository;
import wallpaper.WallpaperDrawableFactory;

public abstract class RouterModule implements d_2 {

    /**
     * Builds the controller from context and presetRepository via AppearanceFactory.INSTANCE,
     * passed through c_2.c.
     */
    public static WallpaperDrawableFactory provideRouter(Context context, PresetRepository presetRepository) {
        return c_2.c(AppearanceFactory.INSTANCE.createWallpaperController(context, presetRepository));
    }
}
