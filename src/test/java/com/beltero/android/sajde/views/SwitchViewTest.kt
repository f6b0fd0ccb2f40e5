/*
 * Robolectric test that builds a SwitchView under the app theme, registers a checked-change
 * listener, performs one click and checks that the listener received exactly one call carrying
 * true.
 */
package com.beltero.android.sajde.views

import android.view.ContextThemeWrapper
import com.beltero.android.sajde.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SwitchViewTest {
    @Test
    fun aTapReportsTheNewStateOnce() {
        val view = SwitchView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val reported = ArrayList<Boolean>()
        view.setOnCheckedChangeListener { _, isChecked -> reported += isChecked }
        view.performClick()
        // A list holding only true means the click turned the switch on and notified the listener
        // once, not twice.
        assertEquals(listOf(true), reported)
    }
}
