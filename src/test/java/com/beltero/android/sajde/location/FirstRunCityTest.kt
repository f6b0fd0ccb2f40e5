package com.beltero.android.sajde.location

import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseUrlOverride
import app.notify.PrayerManager
import com.beltero.android.sajde.AlarmReceiver
import com.beltero.android.sajde.MainActivity
import com.beltero.android.sajde.PrayerTimeSchedule
import com.beltero.android.sajde.R
import com.beltero.android.sajde.api.response.Location.Location.LocationResponse
import com.beltero.android.sajde.models.location.GeoLocationEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.BackendStandIn

/**
 * L2 + L1 + L3 + P2 + S4: first run, search a city, pick it and a calculation method; the location is set and the main screen shows its prayer times.
 * P1 + P2: a second city searched from the main screen replaces the first, and the prayer alarms follow it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class FirstRunCityTest {

    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    private fun awaitMain(seconds: Long = 15, done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The clickable row holding [view]. */
    private fun row(view: View): View {
        var v: View = view
        while (v.parent is View && (v.parent as View) !is RecyclerView) v = v.parent as View
        return v
    }

    @Test
    fun searchedCityAndMethodBecomeTheLocation() {
        val setup = Robolectric.buildActivity(SetupLocationActivity::class.java).setup().get()
        setup.findViewById<View>(R.id.skip).performClick()
        val searchIntent = shadowOf(setup).nextStartedActivity
        assertEquals(SearchLocationActivity::class.java.name, searchIntent.component?.className)

        val search = Robolectric.buildActivity(SearchLocationActivity::class.java, searchIntent).setup().get()
        search.findViewById<EditText>(R.id.query).setText("Lon")
        assertTrue(awaitMain { find(search.window.decorView, "London") != null })
        row(find(search.window.decorView, "London")!!).performClick()

        // the calculation-method step
        assertTrue(awaitMain {
            val popup = ShadowDialog.getLatestDialog()
            popup != null && popup.isShowing && find(popup.window!!.decorView, "Muslim World League") != null
        })
        val popup = ShadowDialog.getLatestDialog()
        row(find(popup.window!!.decorView, "Muslim World League")!!).performClick()

        val mainIntent = shadowOf(search).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component?.className)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)

        assertEquals("2643743", PrayerManager.getInstance().geoLocationId)
        assertEquals(1, PrayerManager.getInstance().calculationMethodId)

        // S4: the main screen shows the six prayer times of the chosen city
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        val times = listOf(R.id.fajrTime, R.id.shuruqTime, R.id.dhuhrTime, R.id.asrTime, R.id.maghribTime, R.id.ishaTime)
        assertTrue(awaitMain { times.all { main.findViewById<TextView>(it).text.isNotEmpty() } })
    }

    @Test
    fun secondCityReplacesTheFirstAndTheAlarmsFollowIt() {
        val app = RuntimeEnvironment.getApplication()
        val london = ConstantsService.getLocationById("2643743").blockingGet()
        PrayerManager.getInstance().setGeoLocation(GeoLocationEntity.insert(london, london.method), london.method.id, false, app)
        // the adhan alarm of the city's next prayer, set once its times are in
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        fun nextAdhanSet() = PrayerTimeSchedule().nextPrayer.let { next ->
            next.index != -1 && alarms.scheduledAlarms.any { a -> shadowOf(a.operation).savedIntent.let {
                it.component?.className == AlarmReceiver::class.java.name && it.getLongExtra("prayerTime", 0) == next.time.millis } }
        }
        // London's times are on the main screen first (60 s, as a fetch an earlier test started may still hold the server)
        assertTrue(awaitMain(60) { nextAdhanSet() })
        val londonAlarm = PrayerTimeSchedule().nextPrayer.time.millis

        // the main screen's city label opens the search
        val search = Robolectric.buildActivity(SearchLocationActivity::class.java, Intent(app, SearchLocationActivity::class.java)).setup().get()
        search.findViewById<EditText>(R.id.query).setText("Paris")
        assertTrue(awaitMain { find(search.findViewById(R.id.recyclerView), "Paris") != null })
        row(find(search.findViewById(R.id.recyclerView), "Paris")!!).performClick()
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.let { it.isShowing && find(it.window!!.decorView, "Muslim World League") != null } == true })
        row(find(ShadowDialog.getLatestDialog().window!!.decorView, "Muslim World League")!!).performClick()

        assertEquals("2988507", PrayerManager.getInstance().geoLocationId)
        assertEquals(MainActivity::class.java.name, shadowOf(search).nextStartedActivity.component?.className)
        // once Paris's times are in, the adhan alarm of its next prayer replaces London's
        assertTrue(awaitMain(30) { nextAdhanSet() && PrayerTimeSchedule().nextPrayer.time.millis != londonAlarm })
    }

    @Test
    fun aCityWithoutTranslationsDoesNotShowItsNameAsTheCountry() {
        val city = LocationResponse().apply {
            id = "2643743"; asciiname = "London"; countryCode = "GB"; timezone = "Europe/London"
            latitude = 51.50853; longitude = -0.12574
        }
        val geo = GeoLocationEntity(city, null)
        assertEquals("London", geo.title)
        // the search list's "<region>, <country>" line
        assertNotEquals("London", geo.countryTitle)
        assertEquals("gb", geo.countryTitle)
    }
}
