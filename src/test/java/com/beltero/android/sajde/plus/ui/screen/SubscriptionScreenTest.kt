/*
 * Drives the Plus row of PreferenceActivity in both states by setting the customer info on
 * Purchases.sharedInstance with customer(plus = ...). Unpaid, the row's label invites support and
 * a tap starts PaywallActivity. With Plus, a new settings screen shows the active label, and a tap
 * opens a SubscriptionScreen sheet showing the user id and starts no activity. The after-hook sets
 * the customer back to unpaid so the shared instance does not carry Plus into later tests.
 */
package com.beltero.android.sajde.plus.ui.screen

import com.beltero.android.sajde.customer
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.preferences.PreferenceActivity
import com.revenuecat.purchases.Purchases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** M2: the settings' Plus row; unpaid it offers the paywall, with Plus (set by this test) it opens the status sheet with the user id. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionScreenTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @After
    fun unpaid() = Purchases.sharedInstance.setCustomerInfoForTest(customer(plus = false))

    /**
     * Idles the main looper every 20 ms until done holds or 10 seconds pass, then returns done's
     * final value for the assert.
     */
    private fun await(done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    /**
     * Idles once after setup so the label reflects the current customer info.
     */
    private fun openSettings() = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun PreferenceActivity.label() = findViewById<TextView>(R.id.plusStatusLabel).text.toString()

    @Test
    fun unpaidOffersThePaywallPlusShowsTheUserId() {
        val unpaid = openSettings()
        assertEquals("Become a supporter", unpaid.label())
        unpaid.findViewById<View>(R.id.subscription_row).performClick()
        assertEquals(PaywallActivity::class.java.name, shadowOf(unpaid).nextStartedActivity?.component?.className)

        Purchases.sharedInstance.setCustomerInfoForTest(customer(plus = true))
        // A new screen is built after the change, so its label is set from Plus when it is
        // created.
        val plus = openSettings()
        assertEquals("Plus is active", plus.label())
        plus.findViewById<View>(R.id.subscription_row).performClick()
        // Each of the activity's fragments is searched in its child fragment manager, by the
        // sheet's class-name tag.
        fun sheet() = plus.supportFragmentManager.fragments.firstNotNullOfOrNull {
            it.childFragmentManager.findFragmentByTag(SubscriptionScreen::class.java.name) as SubscriptionScreen?
        }
        assertTrue(await { sheet()?.dialog?.findViewById<TextView>(R.id.userIdTextView)?.text == "ID: bb22cc33dd" })
        assertTrue(sheet()!!.requireDialog().isShowing)
        // Null means the tap opened only the sheet and started no activity.
        assertNull(shadowOf(plus).nextStartedActivity)
    }
}
