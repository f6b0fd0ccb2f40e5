package app.launcher;

import android.content.Context;

import di.provider.c_2;
import di.provider.d_2;

import com.beltero.android.sajde.common.util.Preferences;

import wallpaper.PresetRepository;

public abstract class NavigationModule implements d_2 {

    /**
     * Builds the PresetRepository from context and preferences, then passes it through c_2.c.
     */
    public static PresetRepository provideNavigator(Context context, Preferences preferences) {
        return c_2.c(AppearanceFactory.INSTANCE.createWallpaperProvider(context, preferences));
    }
}
