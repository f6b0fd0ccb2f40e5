package com.beltero.android.sajde.dhikr.ui.screen

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.BaseUrlOverride
import app.dhikr.screen.DashboardFragment2
import app.dhikr.screen.DhikrListFragment2
import com.beltero.android.sajde.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn

/** D3: on the dashboard, the "All dhikrs" category lists every active dhikr from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class DhikrDashboardTest {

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
            category = found.firstOrNull { it.id == R.id.titleTextView }
            category != null
        }
        var v: View = category!!
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        var list: DhikrListFragment2? = null
        waitFor("the list") {
            list = dashboard.childFragmentManager.fragments.filterIsInstance<DhikrListFragment2>().firstOrNull()
            texts(list?.view ?: return@waitFor false).contains("Subhanallah")
        }
        assertEquals(1, activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem)
    }
}
