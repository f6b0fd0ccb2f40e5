package com.beltero.android.sajde.preferences

import app.api.BaseUrlOverride
import app.prayer.ui.NotificationSettingsFragment
import app.prayer.ui.PrayerTimesSettingsFragment
import app.prayer.ui.SettingsMainFragment
import com.beltero.android.sajde.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn

/** M8/P6: the settings screen opens on the prayer settings main page and moves to its sub-pages. */
@RunWith(RobolectricTestRunner::class)
class PreferenceActivityTest {
    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    @Test
    fun opensTheSettingsPages() {
        val screen = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val page = screen.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(page is SettingsMainFragment)
        assertTrue(page!!.requireView().isShown)

        for ((row, next) in listOf(R.id.prayer_times_row to PrayerTimesSettingsFragment::class, R.id.notifications_and_sound_row to NotificationSettingsFragment::class)) {
            screen.findViewById<android.view.View>(row).performClick()
            ShadowLooper.idleMainLooper()
            val shown = screen.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
            assertEquals(next, shown::class)
            assertTrue(shown.requireView().isShown)
            screen.onBackPressedDispatcher.onBackPressed()
            ShadowLooper.idleMainLooper()
        }
    }
}
