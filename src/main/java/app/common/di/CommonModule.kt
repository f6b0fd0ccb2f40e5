/*
 * Gathers factory functions that build app-wide Android services, preference and storage helpers,
 * and config objects, each taking its dependencies as parameters. Outputs chain into one another:
 * the device-protected context and shared preferences feed Preferences, Preferences feeds the
 * language manager and device tier, the storage object feeds the image saver, and the remote
 * config manager feeds the wallpaper picker. No function keeps its result, so sharing instances is
 * up to the caller.
 */
package app.common.di

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.view.Display
import android.view.WindowManager
import androidx.core.app.NotificationManagerCompat
import app.device.DeviceTier
import app.language.LanguageManager
import app.remoteconfig2.RemoteConfigManager
import app.storage.WallpaperPicker
import app.storage2.ImageSaver
import app.storage2.CytedorStorage
import com.beltero.android.sajde.common.util.CoroutineScopeHolder
import com.beltero.android.sajde.common.util.CoroutineScopeProvider
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.ScreenSize
import com.beltero.android.sajde.common.util.StorageHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CommonModule {
    fun provideTimeProvider(): CoroutineScopeHolder {
        return CoroutineScopeProvider()
    }

    fun provideAppContext(appContext: Context): Context {
        // Swaps the given context for the deviceProtectedContext extension, which with brings into
        // scope from StorageHelper.
        return with(StorageHelper) { appContext.deviceProtectedContext }
    }

    fun provideDefaultDisplay(appContext: Context): Display {
        // The cast fails if the window service is not a WindowManager.
        return (appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    }

    fun provideScreenSize(display: Display): ScreenSize {
        // getRealSize fills the point with the full display size in pixels, so a 1080 by 2400
        // screen yields ScreenSize(1080, 2400).
        val point = Point()
        display.getRealSize(point)
        return ScreenSize(point.x, point.y)
    }

    // File Saver
    fun provideFileLoader(context: Context) = CytedorStorage(context)

    fun provideFileRepository(
        context: Context,
        fileLoader: CytedorStorage
    ): ImageSaver = ImageSaver(context, fileLoader)

    fun provideLanguageProvider(
        preferences: Preferences
    ): LanguageManager = LanguageManager(preferences)

    fun provideNotificationManager(context: Context): NotificationManagerCompat =
        NotificationManagerCompat.from(context)

    fun providePreferences(
        appContext: Context,
        sharedPreferences: SharedPreferences
    ): Preferences {
        return Preferences(appContext, sharedPreferences)
    }

    fun provideRemoteConfig(): RemoteConfigManager = RemoteConfigManager()

    fun provideReminderScheduler(
        context: Context,
        preferences: Preferences
    ): DeviceTier = DeviceTier(context, preferences)

    fun provideSharedPreferences(appContext: Context): SharedPreferences {
        return Preferences.getDefaultPreferences(appContext)
    }

    fun provideRemoteRepository(
        remoteConfig: RemoteConfigManager
    ): WallpaperPicker = WallpaperPicker(remoteConfig)

    /**
     * Returns a dispatcher, not a scope, and every call gives the same shared Dispatchers.IO.
     */
    fun provideApplicationScope(): CoroutineDispatcher = Dispatchers.IO
}
