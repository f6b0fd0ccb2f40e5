/*
 * Checks PresetRepository over a Preferences wrapper on the default shared preferences: choosing a
 * preset puts it first among the selected ones, filled up to three, and a stored background name
 * that matches no preset falls back to the default preset.
 */
package wallpaper

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import com.beltero.android.sajde.common.util.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresetRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val preferences = Preferences(context, PreferenceManager.getDefaultSharedPreferences(context))
    private val presets = PresetRepository(context, preferences)

    @Test
    fun recentWallpapersAreFilledUpToThreeWithOthers() {
        // Looks the preset up by resource name and stores it as chosen.
        presets.setPreset(presets.findPreset("wallpaper_gradient3"))

        val selected = presets.getSelectedPresets()

        assertEquals(3, selected.size)
        assertEquals("wallpaper_gradient3", selected.first().resourceName)
    }

    @Test
    fun anUnknownStoredNameFallsBackToTheDefaultWallpaper() {
        // Written straight into preferences, bypassing setPreset, so getCurrentPreset meets a name
        // no preset has.
        preferences.screenBackground = "no_such_wallpaper"

        assertEquals(presets.defaultPreset, presets.getCurrentPreset())
        assertFalse(presets.getCurrentPreset().resourceName.isNullOrEmpty())
    }
}
