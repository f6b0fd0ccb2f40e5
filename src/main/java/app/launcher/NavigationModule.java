/*
 * Provider for a PresetRepository built by AppearanceFactory.INSTANCE from a Context and
 * Preferences; checkNotNullFromProvides throws NullPointerException on a null result instead of
 * handing it on.
 */
package app.launcher;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.beltero.android.sajde.common.util.Preferences;

import wallpaper.PresetRepository;

public abstract class NavigationModule implements Factory {

    /**
     * Builds the PresetRepository from context and preferences, then passes it through Preconditions.checkNotNullFromProvides.
     */
    public static PresetRepository providePresetRepository(Context context, Preferences preferences) {
        // RouterModule takes a PresetRepository, this same type, as input for its wallpaper
        // factory.
        return Preconditions.checkNotNullFromProvides(AppearanceFactory.INSTANCE.createWallpaperProvider(context, preferences));
    }
}
