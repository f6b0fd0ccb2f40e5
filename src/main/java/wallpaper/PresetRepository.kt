/*
 * Holds the catalogue of built-in wallpaper presets and tracks which one is selected. The list is
 * built once from drawable ids, and each entry gets its resource entry name, which every lookup
 * matches on. The selection is kept in preferences as a name and mirrored in a StateFlow.
 * setPreset writes both, while getCurrentPreset rereads the preference on each call.
 * getSelectedPresets tops up a short comma-separated history to three picks with random presets.
 */
package wallpaper

import android.content.Context
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.StorageHelper.getResourceEntryName
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.wallpaper2.ImageKind.aqsa
import app.wallpaper2.ImageKind.classic
import app.wallpaper2.ImageKind.digital
import app.wallpaper2.ImageKind.gradient
import app.wallpaper2.ImageKind.mecca
import app.wallpaper2.Wallpaper

class PresetRepository(
        private val context: Context,
        private val preferences: Preferences,
) {

    /**
     * Presets whose drawable id has no resource entry name are dropped, so this list can be
     * shorter than the declared entries; its order still follows the declaration.
     */
    val presets = arrayOf(
            Wallpaper(WallpaperDrawables.classic1, "", classic),
            Wallpaper(WallpaperDrawables.classic2, "", classic),
            Wallpaper(WallpaperDrawables.classic3, "", classic),
            Wallpaper(WallpaperDrawables.classic4, "", classic),
            Wallpaper(WallpaperDrawables.classic5, "", classic),
            Wallpaper(WallpaperDrawables.classic6, "", classic),
            Wallpaper(WallpaperDrawables.classic7, "", classic),
            Wallpaper(WallpaperDrawables.classic8, "", classic),

            // grad
            Wallpaper(WallpaperDrawables.gradient1, "", gradient, false),
            Wallpaper(WallpaperDrawables.gradient2, "", gradient, false),
            Wallpaper(WallpaperDrawables.gradient3, "", gradient, false),
            Wallpaper(WallpaperDrawables.gradient4, "", gradient, false),
            Wallpaper(WallpaperDrawables.gradient5, "", gradient, false),

            Wallpaper(WallpaperDrawables.mecca1, "", mecca, false),
            Wallpaper(WallpaperDrawables.mecca2, "", mecca, false),
            Wallpaper(WallpaperDrawables.mecca3, "", mecca, false, symbol = true),
            Wallpaper(WallpaperDrawables.mecca4, "", mecca, false, symbol = true),
            Wallpaper(WallpaperDrawables.mecca5, "", mecca, false, symbol = true),
            Wallpaper(WallpaperDrawables.mecca6, "", mecca, false, symbol = true),

            Wallpaper(WallpaperDrawables.mecca7, "", mecca),

            Wallpaper(WallpaperDrawables.aqsa1, "", aqsa),
            Wallpaper(WallpaperDrawables.aqsa2, "", aqsa),
            Wallpaper(WallpaperDrawables.aqsa3, "", aqsa),

            Wallpaper(WallpaperDrawables.digital1, "", digital, false, darknessDiff = 0.2f, darknessValue = 0.35f, symbol = true),
            Wallpaper(WallpaperDrawables.digital2, "", digital, false, darknessDiff = 0.2f, darknessValue = 0.35f),
            Wallpaper(WallpaperDrawables.digital3, "", digital, false, darknessDiff = 0.2f, darknessValue = 0.35f, symbol = true),

            Wallpaper(WallpaperDrawables.digital4, "", digital, false, darknessDiff = 0.2f, darknessValue = 0.35f, symbol = true),
            Wallpaper(WallpaperDrawables.digital5, "", digital, false, darknessDiff = 0.2f, darknessValue = 0.35f, symbol = true),
    ).mapNotNull { wallpaper ->
        context.getResourceEntryName(wallpaper.resourceId)?.let {
            wallpaper.copy(resourceName = it)
        }
    }

    /**
     * Initializers run in declaration order, so this line and the state below must stay after
     * presets, because findPreset reads that list.
     */
    val defaultPreset = findPreset("kaaba1")

    /**
     * Seeded once from the stored preference; within this class only setPreset changes it
     * afterwards.
     */
    private val mutableState = MutableStateFlow(getCurrentPreset())
    val state: StateFlow<Wallpaper> = mutableState.asStateFlow()

    /**
     * value need not come from presets; if its name matches none, state still holds value while
     * getCurrentPreset falls back to kaaba1.
     */
    fun setPreset(value: Wallpaper) {
        preferences.screenBackground = value.resourceName
        mutableState.update { value }
    }

    fun getSelectedPresets(): List<Wallpaper> {
        // Names that match no preset are dropped, e.g. "classic1,missing" yields just classic1.
        val preselected = preferences.lastScreenBg
                .split(",")
                .mapNotNull { resourceName ->
                    presets.firstOrNull { it.resourceName == resourceName }
                }.toMutableList()

        if (preselected.isEmpty() || preselected.size >= 3) return preselected
        // Fill up to three with random presets other than the last selected one
        val lastPreset = preselected.last()
        // Example: history "classic1,mecca2" gives two picks, so randomToAdd is 1 and one preset
        // other than mecca2 is appended; only the last pick is excluded, so classic1 can be drawn
        // again.
        val randomToAdd = (3 - preselected.size)
        preselected.addAll(takeRandom(presets.filter { it.resourceId != lastPreset.resourceId }.toMutableList(), randomToAdd))

        return preselected
    }

    /**
     * Draws i distinct presets from list and mutates that list; if list holds fewer than i
     * entries, it returns nothing rather than a partial set.
     */
    private fun takeRandom(list: MutableList<Wallpaper>, i: Int): List<Wallpaper> {
        if (list.size < i) return emptyList()
        return buildList {
            repeat(i) {
                list.randomOrNull()?.let {
                    add(it)
                    // Removing every entry with the chosen resourceId keeps later draws from
                    // repeating it.
                    list.removeAll { l -> l.resourceId == it.resourceId }
                }
            }
        }
    }

    fun getCurrentPreset(): Wallpaper {
        return findPreset(preferences.screenBackground)
    }

    fun findPreset(name: String): Wallpaper {
        // Unknown names fall back to kaaba1; if no preset has that name, first throws
        // NoSuchElementException.
        return presets.firstOrNull { it.resourceName == name } ?: presets.first { it.resourceName == "kaaba1" }
    }
}
