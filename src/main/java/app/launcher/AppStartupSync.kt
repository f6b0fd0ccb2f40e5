/*
 * Runs at startup to reset the wallpaper preset and launcher icon to their defaults when they are
 * Plus items, and to reset each prayer's active adhan to a default.
 */
package app.launcher

import com.beltero.android.sajde.PrayerTimeSchedule
import com.beltero.android.sajde.models.DaltaraProvider
import wallpaper.PresetRepository

class AppStartupSync(
    private val launcherIconProvider: LauncherIconProvider,
    private val daltaraProvider: DaltaraProvider,
    private val wallpaperProvider: PresetRepository,
) {
    fun applyStartupSettings() {
        if (wallpaperProvider.getCurrentPreset().isPlus) {
            wallpaperProvider.setPreset(wallpaperProvider.defaultPreset)
        }
        val prayerIndexes = PrayerTimeSchedule.PRAYER_INDEXES
        for (i in prayerIndexes) {
            // Adhans are checked only for prayers whose sound type is 0. An active one is replaced
            // by the Fajr default when it is a Fajr adhan, and by the general default otherwise.
            if (daltaraProvider.getSoundType(i) == 0) {
                val currentAdhan = daltaraProvider.getAdhanForPrayer(i)
                if (currentAdhan.isActive) {
                    daltaraProvider.setAdhanForPrayer(
                        i,
                        if (currentAdhan.isFajr) daltaraProvider.defaultAdhanForFajr else daltaraProvider.defaultAdhan
                    )
                }
            }
        }
        val currentIcon = launcherIconProvider.getCurrentIcon()
        // A null icon means the saved name matches no known key, and nothing is changed here.
        if (currentIcon != null && currentIcon.isPlus) {
            launcherIconProvider.setIcon(launcherIconProvider.defaultIcon)
        }
    }
}
