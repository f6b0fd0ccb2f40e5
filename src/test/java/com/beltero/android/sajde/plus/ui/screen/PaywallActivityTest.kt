package com.beltero.android.sajde.plus.ui.screen

import android.view.View
import android.widget.TextView
import app.paywall.ActivityTarget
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

/** M1: the Plus paywall opens its sheet with the plans; the store stand-in answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class PaywallActivityTest {
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsPlansUnpaid() {
        val paywall = (RuntimeEnvironment.getApplication() as App).paywall
        val activity = Robolectric.buildActivity(PaywallActivity::class.java).setup().get()
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }

        val sheet = activity.supportFragmentManager.findFragmentByTag(ActivityTarget::class.java.name) as ActivityTarget
        val shown = texts(sheet.requireDialog().window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Monthly", "Annual", "Restore")))
        assertNotNull(sheet.requireDialog().findViewById<View>(R.id.restore))
        assertFalse(activity.isFinishing)
        assertFalse(paywall.subscriptionState().value.isPlus)
    }
}
