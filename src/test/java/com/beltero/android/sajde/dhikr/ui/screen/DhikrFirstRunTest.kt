/*
 * Checks DhikrActivity's welcome screen. Once its Bismillah button shows, dhikr.db must hold 5
 * rows in the dhikrs table. Clicking the button must then bring up DashboardFragment2, including
 * after the activity has been paused, stopped with its state saved, and resumed. waitFor polls a
 * condition, idling the main looper and sleeping 20 ms between tries, and fails after 15 seconds.
 */
package com.beltero.android.sajde.dhikr.ui.screen

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.api.BaseUrlOverride
import app.dhikr.screen.DashboardFragment2
import com.beltero.android.sajde.R
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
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

/** D2: the welcome screen downloads every dhikr from the server, and "Bismillah" opens the dashboard. */
@RunWith(RobolectricTestRunner::class)
class DhikrFirstRunTest {

    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun welcomeDownloadsAllDhikrsThenOpensTheDashboard() {
        val activity = Robolectric.buildActivity(DhikrActivity::class.java).setup().get()
        waitFor("the bismillah button") {
            activity.findViewById<View>(R.id.bismillahButton)?.visibility == View.VISIBLE
        }
        // The file is opened read-only by path with plain SQLite, not through Room, and `use`
        // closes it after the count is read.
        SQLiteDatabase.openDatabase(activity.getDatabasePath("dhikr.db").path, null, SQLiteDatabase.OPEN_READONLY).use {
            assertEquals(5, DatabaseUtils.queryNumEntries(it, "dhikrs"))
        }

        // The download is checked first, so the dashboard is opened only after the rows are in
        // place.
        activity.findViewById<View>(R.id.bismillahButton).performClick()
        var shown: Fragment? = null
        waitFor("the dashboard") {
            shown = activity.supportFragmentManager.fragments.firstOrNull()
            shown is DashboardFragment2
        }
        assertTrue(shown!!.view!!.isShown)
    }

    @Test
    fun bismillahOpensTheDashboardAfterTheScreenWasLeftAndShownAgain() {
        val controller = Robolectric.buildActivity(DhikrActivity::class.java).setup()
        val activity = controller.get()
        waitFor("the bismillah button") {
            activity.findViewById<View>(R.id.bismillahButton)?.visibility == View.VISIBLE
        }
        // the user leaves for another app and comes back
        controller.pause().saveInstanceState(Bundle()).stop().start().resume()

        activity.findViewById<View>(R.id.bismillahButton).performClick()
        waitFor("the dashboard") {
            activity.supportFragmentManager.fragments.firstOrNull() is DashboardFragment2
        }
    }
}
