/*
 * Checks that DaltaraProvider replaces a stored adhan name it does not know with a default, and
 * that it returns an adhan set through it. The provider is built on this test's default
 * preferences and an unconfined coroutine scope.
 */
package com.beltero.android.sajde.models

import android.app.Application
import androidx.preference.PreferenceManager
import com.beltero.android.sajde.common.util.CoroutineScopeHolder
import com.beltero.android.sajde.common.util.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaltaraProviderTest {

    @Test
    fun unknownStoredAdhanFallsBackToTheFajrOrTheGeneralDefault() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val scope = object : CoroutineScopeHolder {
            // Unconfined starts launched work at once on the calling thread.
            override fun getScope(): CoroutineScope = CoroutineScope(Dispatchers.Unconfined)
        }
        val provider = DaltaraProvider(context, scope, Preferences(context, prefs))

        // a sound that is no longer bundled, e.g. after an update
        prefs.edit().putString("daltara_value_0", "removed_sound").putString("daltara_value_3", "removed_sound").commit()
        // Index 0 falls back to a Fajr adhan, and index 3 falls back to the general default.
        assertEquals("fajr_mansoor_zahrani", provider.getAdhanForPrayer(0).resourceName)
        assertEquals("ali_ahmed_mulla", provider.getAdhanForPrayer(3).resourceName)

        val chosen = provider.adhans.first { it.resourceName == "mishari_rashid" }
        provider.setAdhanForPrayer(3, chosen)
        assertEquals(chosen, provider.getAdhanForPrayer(3))
    }
}
