/*
 * Takes DhikrActivity from the welcome screen to DashboardFragment2 and runs two checks. In the
 * first, opening the "All dhikrs" category shows DhikrListFragment2 with Subhanallah, on page 1 of
 * the ViewPager2. In the second, the intro popup pages through its screens, closes with Bismillah,
 * and does not come back on a second launch. waitFor here can also move the looper clock forward a
 * step at a time, which the intro needs for its delayed posts and scrolling. texts gathers the
 * strings of the visible TextViews in a tree.
 */
package com.beltero.android.sajde.dhikr.ui.screen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.BaseUrlOverride
import app.dhikr.screen.DashboardFragment2
import app.dhikr.screen.DhikrListFragment2
import com.beltero.android.sajde.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn
import java.util.concurrent.TimeUnit

/**
 * D3: on the dashboard, the "All dhikrs" category lists every active dhikr from the server; a new
 * user's first visit shows the intro, once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class DhikrDashboardTest {

    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    /** stepMs runs the looper clock on (delayed posts, animations); 0 runs only what is due. */
    private fun waitFor(what: String, stepMs: Long = 0, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // With stepMs 0 this runs only the tasks already due. With 20 it also moves the clock
            // 20 ms on each pass, so delayed posts and animation frames come due.
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE drops its whole subtree, a TextView
     * gives its text, and a group is visited child by child in order.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun allDhikrsCategoryListsTheActiveDhikrs() {
        val activity = Robolectric.buildActivity(DhikrActivity::class.java).setup().get()
        waitFor("the bismillah button") {
            activity.findViewById<View>(R.id.bismillahButton)?.visibility == View.VISIBLE
        }
        activity.findViewById<View>(R.id.bismillahButton).performClick()
        waitFor("the dashboard") { activity.supportFragmentManager.fragments.firstOrNull() is DashboardFragment2 }
        val dashboard = activity.supportFragmentManager.fragments.first() as DashboardFragment2
        var category: View? = null
        waitFor("the All dhikrs category") {
            val found = ArrayList<View>()
            activity.window.decorView.findViewsWithText(found, "All dhikrs", View.FIND_VIEWS_WITH_TEXT)
            // Only the view with the category title id counts, not other views that hold the same
            // words.
            category = found.firstOrNull { it.id == R.id.titleTextView }
            category != null
        }
        var v: View = category!!
        // Climbs to the first clickable ancestor of the title, the category row; reaching the root
        // without one would fail the cast.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        var list: DhikrListFragment2? = null
        waitFor("the list") {
            list = dashboard.childFragmentManager.fragments.filterIsInstance<DhikrListFragment2>().firstOrNull()
            // The list is ready once its own visible texts include Subhanallah. Before its view
            // exists, the check returns false.
            texts(list?.view ?: return@waitFor false).contains("Subhanallah")
        }
        // Opening the category must have moved the dashboard's ViewPager2 to item 1.
        assertEquals(1, activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem)
    }

    @Test
    fun introShowsItsPagesOnceOnTheFirstVisit() {
        val activity = Robolectric.buildActivity(DhikrActivity::class.java).setup().get()
        waitFor("the bismillah button") { activity.findViewById<View>(R.id.bismillahButton)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.bismillahButton).performClick()
        // The pager is a lambda, so each call looks it up again; once the intro closes the lookup
        // can give null.
        val pager = { activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.menu_pager) }
        waitFor("the intro's first page", 20) { pager()?.isShown == true && texts(pager()).contains("Welcome to\nDhikr") }
        // its card lies on the screen
        val card = activity.findViewById<View>(R.id.popup_container)
        // getLocationInWindow fills x and y. The card's top must be at or below 0, and its bottom
        // must lie within the decor view's height.
        val at = IntArray(2).also { card.getLocationInWindow(it) }
        assertTrue(at[1] >= 0 && at[1] + card.height <= activity.window.decorView.height)
        // frames drawn as a device draws them (the pager's scroll runs on in its draw)
        val frame = Canvas(Bitmap.createBitmap(360, 720, Bitmap.Config.ARGB_8888))
        for (page in 1..2) {
            // the next button takes a click per half second and hides while its pager settles
            waitFor("page ${page + 1}", 20) {
                // Drawing the decor view on each pass gives the pager's scroll a frame to advance
                // in.
                activity.window.decorView.draw(frame)
                // A click is sent only while the button is shown. The wait ends when the pager
                // reaches index 1, then 2.
                activity.findViewById<View>(R.id.btn_next).takeIf { it.isShown }?.performClick()
                pager().currentItem == page
            }
        }
        waitFor("Bismillah", 20) { activity.findViewById<View>(R.id.bismillah)?.isShown == true }
        activity.findViewById<View>(R.id.bismillah).performClick()
        // The intro has closed once popupBox is no longer anywhere in the view hierarchy.
        waitFor("the intro to close", 20) { activity.findViewById<View>(R.id.popupBox) == null }
        activity.finish()

        val again = Robolectric.buildActivity(DhikrActivity::class.java).setup().get()
        waitFor("the dashboard", 20) { texts(again.window.decorView).contains("All dhikrs") }
        // the intro would come 1.25 s after the dashboard's list
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // The clock has been idled 3 s, past the 1.25 s delay, so a missing menu_pager means the
        // intro was not shown again.
        assertNull(again.findViewById<View>(R.id.menu_pager))
    }
}
