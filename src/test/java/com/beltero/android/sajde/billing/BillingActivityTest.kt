package com.beltero.android.sajde.billing

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.api.BaseUrlOverride
import app.download2.ConstantsLoader
import app.notify.PrayerManager
import com.beltero.android.sajde.MainActivity
import com.beltero.android.sajde.R
import com.beltero.android.sajde.location.ConstantsService
import com.beltero.android.sajde.models.location.GeoLocationEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendStandIn

/** M4: the main screen's donation link (from the backend's home links) opens the donation dialog; Play Billing is unavailable here. */
@RunWith(RobolectricTestRunner::class)
class BillingActivityTest {
    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() {
        PrayerManager.getInstance().clearLocation() // the singleton outlives the test; a later test's London must count as new
        BackendStandIn.stop()
    }

    /**
     * Polls for up to 15 s of wall time, idling the main looper each round and sleeping so
     * background threads can finish. It returns the final check so the caller can assert on it.
     */
    private fun await(done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    @Test
    fun donationLinkShowsBillingUnavailable() {
        val city = ConstantsService.getLocationById("2643743").blockingGet()
        // The location is set before MainActivity is built, so the screen starts with a city and a
        // prayer-time download.
        PrayerManager.getInstance().setGeoLocation(GeoLocationEntity.insert(city, city.method), city.method.id, false, RuntimeEnvironment.getApplication())
        ConstantsLoader.refreshConstants(RuntimeEnvironment.getApplication()) // the start's sync: links from the backend
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the year's prayer times are in (their download ends before the stand-in server stops)
        assertTrue(await { main.findViewById<TextView>(R.id.ishaTime).text.isNotEmpty() })
        val link = main.findViewById<TextView>(R.id.adTextLink)
        // The link's text comes from the home links that refreshConstants fetched from the
        // backend.
        assertTrue(await { link.isShown && link.text == "Donate" })
        link.performClick()
        // May be null if the click started nothing; the safe calls then let the assertion fail
        // instead of throwing.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(BillingActivity::class.java.name, started?.component?.className)

        val donation = Robolectric.buildActivity(BillingActivity::class.java, started).setup().get()
        // The cast fails with an exception if no fragment is tagged "donation".
        val dialog = (donation.supportFragmentManager.findFragmentByTag("donation") as DonationDialogFragment).requireDialog()
        assertTrue(await { dialog.findViewById<TextView>(R.id.errorTextView).isShown })
        assertEquals("Payments are not available right now", dialog.findViewById<TextView>(R.id.errorTextView).text)
        // With payments unavailable, the product list stays hidden and the activity stays open.
        assertFalse(dialog.findViewById<View>(R.id.recyclerView).isShown)
        assertFalse(donation.isFinishing)
    }
}
