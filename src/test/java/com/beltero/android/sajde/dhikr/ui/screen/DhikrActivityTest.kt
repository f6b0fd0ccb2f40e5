/*
 * Starts DhikrActivity against BackendStandIn with nothing stored, and expects the first fragment
 * to appear to be a visible WelcomeFragment. The loop idles the main looper and sleeps 20 ms, so
 * work running on other threads can post back before the next look. After ten seconds it stops
 * waiting, and the assertion fails.
 */
package com.beltero.android.sajde.dhikr.ui.screen

import androidx.fragment.app.Fragment
import app.api.BaseUrlOverride
import app.dhikr.screen.WelcomeFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn

/** D1: opening the dhikr section on a fresh install (no dhikr in dhikr.db) shows the welcome screen. */
@RunWith(RobolectricTestRunner::class)
class DhikrActivityTest {

    @Before
    fun server() {
        // The BaseUrlOverride property is set to the address that BackendStandIn.start() returns,
        // and this happens before any activity is built.
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    @Test
    fun freshInstallOpensTheWelcomeScreen() {
        val activity = Robolectric.buildActivity(DhikrActivity::class.java).setup().get()
        var shown: Fragment? = null
        val end = System.currentTimeMillis() + 10_000
        while (shown == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            shown = activity.supportFragmentManager.fragments.firstOrNull()
            Thread.sleep(20)
        }
        // The message carries whatever fragment was found, so a wrong fragment or a null is named
        // in the failure.
        assertTrue("shown: $shown", shown is WelcomeFragment)
        assertTrue(shown!!.view!!.isShown)
    }
}
