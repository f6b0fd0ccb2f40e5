/*
 * Runs MainActivity against a local BackendStandIn, with a location loaded by id through
 * ConstantsService and saved with its own calculation method. Setup waits until the isha time is
 * filled, so every test starts from a screen that shows its prayer times. awaitMain is the shared
 * wait: it idles the main looper and sleeps in short steps until a condition holds or 15 seconds
 * pass. It returns the condition's final value so callers can assert on it. The tests cover the
 * countdown, a prayer's sound toggle, the date label and its Hijri offsets, the buttons that open
 * other screens, and the rate prompt.
 */
package com.beltero.android.sajde

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.api.BaseUrlOverride
import app.notify.PrayerManager
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.geo.CompassActivity
import com.beltero.android.sajde.location.ConstantsService
import com.beltero.android.sajde.location.SearchLocationActivity
import com.beltero.android.sajde.models.HijriDateEntity
import com.beltero.android.sajde.models.HijriFormat
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.j256.ormlite.dao.DaoManager
import com.beltero.android.sajde.preferences.PreferenceActivity
import com.beltero.android.sajde.quran2.ui.WelcomeActivity
import org.joda.time.DateTime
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.BackendStandIn

/** S4, S5, S6, S8, L6: the main screen of a set location (London, Muslim World League) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {
    private lateinit var main: MainActivity

    @Before
    fun openMainScreen() {
        // Set before anything below asks the backend for data.
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
        // blockingGet waits for the lookup on the test thread, so the location is known before it
        // is saved.
        val city = ConstantsService.getLocationById("2643743").blockingGet()
        PrayerManager.getInstance().setGeoLocation(GeoLocationEntity.insert(city, city.method), city.method.id, false, RuntimeEnvironment.getApplication())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setup fails if the isha time never appears within the wait.
        assertTrue(awaitMain { main.findViewById<TextView>(R.id.ishaTime).text.isNotEmpty() })
    }

    @After
    fun stop() = BackendStandIn.stop()

    private fun awaitMain(done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checked once more after the loop, so a condition met on the last pass still counts and a
        // timeout returns false.
        return done()
    }

    @Test
    fun showsCurrentPrayerAndCountdown() {
        assertTrue(main.findViewById<TextView>(R.id.timeLeftPrayerName).text.isNotEmpty())
        // The countdown is filled later, so the test waits for text of the form hh:mm:ss with two
        // digits in each part.
        assertTrue(awaitMain { main.findViewById<TextView>(R.id.timeLeftTime).text.matches(Regex("\\d\\d:\\d\\d:\\d\\d")) })
    }

    @Test
    fun prayerButtonTogglesItsAdhanSound() {
        val prefs = Preferences.getDefaultPreferences(RuntimeEnvironment.getApplication())
        // The dhuhr button must flip is_sound_on_2; both reads default to false.
        val before = prefs.getBoolean("is_sound_on_2", false)
        main.findViewById<View>(R.id.dhuhrButton).performClick()
        assertEquals(!before, prefs.getBoolean("is_sound_on_2", false))
    }

    @Test
    fun dateLabelSwitchesBetweenHijriAndGregorian() {
        val label = main.findViewById<TextView>(R.id.dateLabel)
        assertTrue(awaitMain { label.text.isNotBlank() })
        val wasHijri = main.preferences.labelIsHijri
        val before = label.text.toString()
        label.performClick()
        // The preference flips at once on click, but the label may change later, hence the wait
        // for text that differs from before.
        assertEquals(!wasHijri, main.preferences.labelIsHijri)
        assertTrue(awaitMain { label.text.isNotBlank() && label.text.toString() != before })
    }

    @Test
    fun dateLabelShowsTheSetHijriCorrection() {
        main.preferences.setLabelIsHijri(true)
        // The offset is set before a new MainActivity is built, and the expected text is computed
        // for today with the same offset of 2.
        HijriDateEntity.setHijriOffset("2")
        val corrected = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val hijri = HijriDateEntity._calcHijriDate(PrayerManager.getInstance().geoLocationId, DateTime.now(), "2")
        val expected = HijriDateEntity.getHijriFormatted(corrected, hijri, HijriFormat.DAY_MONTH_YEAR, null)
        assertTrue(awaitMain { corrected.findViewById<TextView>(R.id.dateLabel).text.toString() == expected })
    }

    @Test
    fun dateLabelTakesTheOffsetOfTheLatestStoredHijriDay() {
        main.preferences.setLabelIsHijri(true)
        // One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
        val day = 24 * 3600 * 1000L
        val country = PrayerManager.getInstance().getCountryCode()
        val hijri = DaoManager.createDao(App.db!!.databaseHelper.connectionSource, HijriDateEntity::class.java)
        // Two stored Hijri days for the current country, 30 and 3 days ago, with offsets 0 and 2.
        // The expected label uses offset 2, so the more recent row's offset is the one shown.
        hijri.create(HijriDateEntity(country, System.currentTimeMillis() - 30 * day, "1448-06-07", 0))
        hijri.create(HijriDateEntity(country, System.currentTimeMillis() - 3 * day, "1448-07-06", 2))
        val shown = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val latest = HijriDateEntity._calcHijriDate(PrayerManager.getInstance().geoLocationId, DateTime.now(), "2")
        val expected = HijriDateEntity.getHijriFormatted(shown, latest, HijriFormat.DAY_MONTH_YEAR, null)
        assertTrue(awaitMain { shown.findViewById<TextView>(R.id.dateLabel).text.toString() == expected })
    }

    @Test
    fun buttonsOpenQuranCompassSearchAndSettings() {
        // Clicks a view and returns the class of the next started activity. Reading it takes it
        // off the shadow's queue, so each call sees only its own start.
        fun opened(id: Int): String? {
            main.findViewById<View>(id).performClick()
            return shadowOf(main).nextStartedActivity?.component?.className
        }
        assertEquals(WelcomeActivity::class.java.name, opened(R.id.quranButton))
        assertEquals(CompassActivity::class.java.name, opened(R.id.compassButton))
        assertEquals(SearchLocationActivity::class.java.name, opened(R.id.cityLabel))

        main.findViewById<View>(R.id.settingsButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The settings entry sits in a menu shown after the click, so it is looked up in the
        // window's decor view once the looper has run.
        val settings = main.window.decorView.findViewById<View>(R.id.menuSettings)
        assertTrue(settings != null && settings.isShown)
        settings.performClick()
        assertEquals(PreferenceActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    fun tenthLaunchShowsTheRatePrompt() {
        // a tap on the app's icon: InitActivity, then the main screen it opens
        fun init() = Robolectric.buildActivity(InitActivity::class.java).setup().get()
        // Starts MainActivity with the intent that a fresh InitActivity started, as a tap on the
        // launcher icon would.
        fun launch() = Robolectric.buildActivity(MainActivity::class.java, shadowOf(init()).nextStartedActivity).setup()
        // Eight InitActivity runs on their own. Each launch() below adds one more, so the first
        // launch is the ninth and the second the tenth.
        repeat(8) { init() }
        launch()
        assertFalse(ShadowDialog.getShownDialogs().any { it is RateAppPopup })
        launch()
        // Only the tenth launch shows a RateAppPopup that is still on screen.
        assertTrue(ShadowDialog.getShownDialogs().any { it is RateAppPopup && it.isShowing })
    }
}
