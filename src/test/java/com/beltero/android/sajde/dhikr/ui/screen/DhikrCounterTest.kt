/*
 * Drives DhikrActivity from the welcome screen to a dhikr's counter page and taps its clicker. The
 * helpers find a shown view by text and id, climb to its clickable row, and send a raw touch down
 * and up. They also poll with waitFor, which idles the main looper between checks until a
 * condition holds or fifteen seconds pass. One test checks that a tap changes the total. The other
 * opens the jamaat dhikr twice: it taps three times on the first visit and expects the participant
 * count on the second.
 */
package com.beltero.android.sajde.dhikr.ui.screen

import android.content.ComponentName
import android.os.Binder
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.api.BaseUrlOverride
import app.dhikr.screen.DhikrFragment
import com.beltero.android.sajde.R
import com.beltero.android.sajde.services.PlayerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn

/**
 * D4: tapping a dhikr in the list opens its counter; each tap on the clicker adds one to the total.
 * D5: a jamaat dhikr's counts go to the server, which counts the user among its participants.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class DhikrCounterTest {

    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
        val app = RuntimeEnvironment.getApplication()
        // Any bindService for PlayerService is answered with an empty Binder, so the bind succeeds
        // without the service being created.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), Binder())
    }

    @After
    fun stop() = BackendStandIn.stop()

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            // The deadline is checked only while the condition fails, so a condition that already
            // holds returns at once. A timeout fails the test with the name of what was awaited.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            // The sleep lets threads other than the main one finish and post their results before
            // the looper is idled again.
            Thread.sleep(20)
        }
    }

    private fun find(activity: android.app.Activity, text: String, id: Int): View? {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // The view must match the id as well as the text, which skips other views with the same
        // words, and isShown skips views that are hidden.
        return found.firstOrNull { it.id == id && it.isShown }
    }

    private fun clickRow(v: View) {
        var row = v
        // Climbs from the matched view to its first clickable ancestor, which handles the click.
        // Reaching the root without finding one makes the cast fail.
        while (!row.isClickable) row = row.parent as View
        row.performClick()
    }

    private fun tap(v: View) {
        // Sends a touch down and then a touch up at (1, 1), the up 50 ms later by event time. This
        // reaches the view's touch handling as a finger would, rather than calling performClick.
        val now = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    @Test
    fun tappingTheClickerCountsTheDhikr() {
        val activity = Robolectric.buildActivity(DhikrActivity::class.java).setup().get()
        waitFor("the bismillah button") {
            activity.findViewById<View>(R.id.bismillahButton)?.visibility == View.VISIBLE
        }
        activity.findViewById<View>(R.id.bismillahButton).performClick()
        waitFor("the All dhikrs category") { find(activity, "All dhikrs", R.id.titleTextView) != null }
        clickRow(find(activity, "All dhikrs", R.id.titleTextView)!!)
        var row: View? = null
        waitFor("Subhanallah in the list") {
            val found = ArrayList<View>()
            activity.window.decorView.findViewsWithText(found, "Subhanallah", View.FIND_VIEWS_WITH_TEXT)
            row = found.firstOrNull { it.isShown }
            row != null
        }
        // The row is clicked only after the loading bar, looked up on the whole activity, has
        // gone.
        waitFor("the list's progress to hide") { !activity.findViewById<View>(R.id.loading_progress_bar).isShown }
        clickRow(row!!)
        var counter: DhikrFragment? = null
        waitFor("the counter page") {
            // The counter sits in the child fragment manager of one of the activity's fragments,
            // so every child list is searched. The page is ready once its clicker is enabled.
            counter = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DhikrFragment>().firstOrNull()
            counter?.view?.findViewById<View>(R.id.clicker)?.isEnabled == true
        }
        waitFor("the counter's progress to hide") { !activity.findViewById<View>(R.id.loading_progress_bar).isShown }
        val view = counter!!.requireView()
        val total = view.findViewById<TextView>(R.id.total_amount)
        val before = total.text.toString()
        tap(view.findViewById(R.id.clicker))
        // The test compares text rather than a parsed number, so any change to the total passes.
        // The printed line only records both values.
        waitFor("the total to change") { total.text.toString() != before }
        println("TOTAL before=$before after=${total.text}")
    }

    /** Opens the jamaat dhikr from the dashboard and answers its counter page. */
    private fun openJamaat(activity: android.app.Activity): View {
        var row: View? = null
        waitFor("the jamaat dhikr's row") {
            val found = ArrayList<View>()
            activity.window.decorView.findViewsWithText(found, "A million istighfar", View.FIND_VIEWS_WITH_TEXT)
            // From each shown match it walks up the parent chain to the first clickable view, and
            // takes the first match that has one.
            row = found.filter { it.isShown }
                .firstNotNullOfOrNull { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } }
            row != null
        }
        row!!.performClick()
        var page: View? = null
        waitFor("the jamaat counter") {
            page = (activity as DhikrActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DhikrFragment>().firstOrNull()?.view
            // The page counts as open only when the participants total is shown and the clicker is
            // enabled.
            page?.findViewById<View>(R.id.users_total)?.isShown == true && page!!.findViewById<View>(R.id.clicker).isEnabled
        }
        return page!!
    }

    /**
     * Keeps only the digit characters of the TextView's text, so labels and separators drop out;
     * for example, "Total: 3" compares as "3".
     */
    private fun View.digits(id: Int) = findViewById<TextView>(id).text.filter(Char::isDigit).toString()

    @Test
    fun jamaatCountsReachTheServer() {
        val activity = Robolectric.buildActivity(DhikrActivity::class.java).setup().get()
        waitFor("the bismillah button") { activity.findViewById<View>(R.id.bismillahButton)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.bismillahButton).performClick()
        val page = openJamaat(activity)
        // Each tap waits for the total to read the running count, 1, then 2, then 3, before the
        // next tap, so no two taps are counted as one.
        for (count in 1..3) {
            tap(page.findViewById(R.id.clicker))
            waitFor("count $count") { page.digits(R.id.total_amount) == "$count" }
        }
        assertEquals("999997", page.digits(R.id.jamaat_aim_amount))
        activity.finish()

        // reopened, the dashboard sends the counts; the server's total and participants come back
        val again = openJamaat(Robolectric.buildActivity(DhikrActivity::class.java).setup().get())
        // Only on this second opening is the user expected among the participants, so the wait
        // polls for the count to reach 1.
        waitFor("the user among the participants") { again.digits(R.id.users_total) == "1" }
        assertEquals("999997", again.digits(R.id.jamaat_aim_amount))
    }
}
