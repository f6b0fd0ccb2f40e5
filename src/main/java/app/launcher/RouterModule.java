/*
 * Provides the WallpaperDrawableFactory that ItemFields and DhikrActivityFields store in
 * bgManager, built from a Context plus a PresetRepository, the type NavigationModule provides; a
 * null result throws NullPointerException.
 */
package app.launcher;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import wallpaper.PresetRepository;
import wallpaper.WallpaperDrawableFactory;

public abstract class RouterModule implements Factory {

    /**
     * Builds the controller from context and presetRepository via AppearanceFactory.INSTANCE,
     * passed through Preconditions.checkNotNullFromProvides.
     */
    public static WallpaperDrawableFactory provideWallpaperDrawableFactory(Context context, PresetRepository presetRepository) {
        return Preconditions.checkNotNullFromProvides(AppearanceFactory.INSTANCE.createWallpaperController(context, presetRepository));
    }
}
