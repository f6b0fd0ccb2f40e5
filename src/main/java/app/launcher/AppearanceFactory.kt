/*
 * Builds the appearance objects from a Context: preferences backed by a private SharedPreferences
 * file named "appearance", the wallpaper preset repository and its drawable factory, the launcher
 * icon provider, and widget backgrounds. Every call constructs a new instance and nothing is
 * cached.
 */
package app.launcher

import android.content.Context
import app.dua.WidgetBackgrounds
import com.beltero.android.sajde.common.util.Preferences
import wallpaper.PresetRepository
import wallpaper.WallpaperDrawableFactory

object AppearanceFactory {
    fun createPreferences(context: Context): AppearancePreferences {
        return AppearancePreferences(
            context.getSharedPreferences("appearance", Context.MODE_PRIVATE)
        )
    }

    fun createWallpaperController(
        context: Context,
        wallpaperProvider: PresetRepository
    ): WallpaperDrawableFactory {
        return WallpaperDrawableFactory(context, wallpaperProvider)
    }

    /**
     * The icon provider reads and writes its selection through these preferences, so pass it the
     * instance from createPreferences.
     */
    fun createIconProvider(
        context: Context,
        appearancePreferences: AppearancePreferences
    ): LauncherIconProvider {
        return LauncherIconProvider(context, appearancePreferences)
    }

    fun createWallpaperProvider(
        context: Context,
        preferences: Preferences
    ): PresetRepository {
        return PresetRepository(context, preferences)
    }

    fun createWidgetBackgrounds(context: Context): WidgetBackgrounds {
        return WidgetBackgrounds(context)
    }
}
