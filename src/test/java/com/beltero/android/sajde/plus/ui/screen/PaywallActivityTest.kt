/*
 * Opens PaywallActivity on the App application and checks the plan sheet, an ActivityTarget
 * fragment tagged with its class name, while the user is not Plus. The sheet must list Monthly,
 * Annual and Restore. Prices arrive later, so await polls the dialog's texts for up to 10 seconds.
 * The second tab must switch the shown price, and the buy button must show the store's error while
 * the activity stays open and the subscription state stays unpaid.
 */
package com.beltero.android.sajde.plus.ui.screen

import android.view.View
import android.widget.TextView
import app.paywall.ActivityTarget
import com.google.android.material.tabs.TabLayout
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** M1: the Plus paywall opens its sheet with the plans the store offers (stubs' offerings.json); buying fails with the store's error, shown, and nothing becomes paid. */
@RunWith(RobolectricTestRunner::class)
class PaywallActivityTest {
    /**
     * Collects the text of every TextView under v, depth first; views of other kinds add nothing,
     * so the whole dialog window can be searched.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsPlansUnpaid() {
        val paywall = (RuntimeEnvironment.getApplication() as App).paywall
        val activity = Robolectric.buildActivity(PaywallActivity::class.java).setup().get()
        // Five turns with 200 ms sleeps give the sheet time to be added before it is looked up by
        // its tag.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }

        val sheet = activity.supportFragmentManager.findFragmentByTag(ActivityTarget::class.java.name) as ActivityTarget
        val shown = texts(sheet.requireDialog().window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Monthly", "Annual", "Restore")))
        assertNotNull(sheet.requireDialog().findViewById<View>(R.id.restore))
        assertFalse(activity.isFinishing)
        assertFalse(paywall.subscriptionState().value.isPlus)

        fun await(done: () -> Boolean): Boolean {
            val until = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < until) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
            return done()
        }
        val dialog = sheet.requireDialog()
        assertTrue(await { texts(dialog.window!!.decorView).contains("\$2.99 per month") })
        // Tab index 1 is the yearly plan, as the price awaited next shows.
        dialog.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        assertTrue(await { texts(dialog.window!!.decorView).contains("\$24.99 per year") })
        dialog.findViewById<View>(R.id.bismillahButton).performClick()
        val error = dialog.findViewById<TextView>(R.id.errorTextView)
        // The error must be both on screen and equal to the store's message.
        assertTrue(await { error.isShown && error.text.toString() == "The store is not available" })
        assertFalse(activity.isFinishing)
        assertFalse(paywall.subscriptionState().value.isPlus)
    }
}
