/*
 * Stores the language id zh-CN through Preferences over the default shared preferences and builds
 * a LanguageManager on them. It then reads the first locale of the wrapped context's
 * configuration, which must split the id into language zh and country CN.
 */
package app.language

import android.app.Application
import com.beltero.android.sajde.common.util.Preferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The locale step of the app's start: the stored language id becomes the context's locale. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageManagerTest {
    /**
     * app is a getter, so each use fetches the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun storedLanguageWrapsTheContextWithItsLocale() {
        val preferences = Preferences(app, Preferences.getDefaultPreferences(app))
        preferences.setLanguageId("zh-CN")
        val locale = LanguageManager(preferences).wrapContext(app).resources.configuration.locales[0]
        assertEquals("zh", locale.language)
        assertEquals("CN", locale.country)
    }
}
