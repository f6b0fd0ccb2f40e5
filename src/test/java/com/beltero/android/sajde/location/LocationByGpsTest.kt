package com.beltero.android.sajde.location

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseUrlOverride
import app.notify.PrayerManager
import com.beltero.android.sajde.MainActivity
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.preferences.PreferenceActivity
import com.beltero.android.sajde.util.location.LocationDetector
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendStandIn

/** L4, L5, S7: the device's position (fused location stand-in) picks the nearest city of the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class LocationByGpsTest {
    /**
     * This is a getter, so every access asks RuntimeEnvironment for the application of the test
     * that is running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    /**
     * The server is stopped after every test, so none outlives the test that started it.
     */
    @After
    fun stop() = BackendStandIn.stop()

    /**
     * Idles the main looper every 20 ms for up to 30 s, then returns done() once more, so a
     * caller's assertTrue fails on a timeout instead of hanging.
     */
    private fun awaitMain(done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    private fun find(root: View, text: String): View? {
        // Depth-first search for a shown TextView whose text equals [text] exactly; hidden views
        // are skipped, so a copy that is not on screen is never matched.
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The showing dialog with [text] (another, such as the permission sheet, may have opened after it). */
    private fun dialogWith(text: String) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && find(it.window!!.decorView, text) != null }

    /**
     * Returns the matching TextView inside that dialog, or null when no showing dialog holds the
     * text.
     */
    private fun dialogShowing(text: String) = dialogWith(text)?.let { find(it.window!!.decorView, text) }

    /** Picks [method] in the calculation-method popup, by its clickable row. */
    private fun pickMethod(method: String) {
        assertTrue(awaitMain { dialogShowing(method) != null })
        var v: View = dialogShowing(method)!!
        // Climbs until the parent is the RecyclerView, which leaves v on the list row itself, and
        // that row is what gets clicked.
        while (v.parent is View && (v.parent as View) !is RecyclerView) v = v.parent as View
        v.performClick()
    }

    /**
     * The device's position, the location permission granted ([enabled] false: location services off, the last fix
     * an hour old). PrayerManager, a process-wide singleton, builds its detector (and the fused location stand-in's
     * client) once, on the application of the test that first asks for it; so the position goes to that client's
     * location services as well as to those of this test's application and of the detector's.
     */
    private fun deviceAt(lat: Double, lon: Double, enabled: Boolean = true) {
        val detector = PrayerManager.getInstance().locationClient
        // Reads a private field by name through reflection; a renamed field throws
        // NoSuchFieldException here.
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        val context = field(detector, "context") as Context
        val fused = field(field(detector, "requestHelper"), "fusedClient")
        // These are kept in a set, so a LocationManager reached through more than one of these
        // paths is fed only once.
        val services = setOf(app.getSystemService(Context.LOCATION_SERVICE), context.getSystemService(Context.LOCATION_SERVICE),
            field(fused, "locationManager"))
        // Both applications get the permissions; when they are the same object, the set holds it
        // once.
        for (application in setOf(app, context.applicationContext as Application)) {
            shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        // Each provider is turned on, given the fix, and only then set to [enabled]. With enabled
        // false, this leaves a fix 3_600_000 ms (one hour) old behind a disabled provider.
        for (lm in services.map { it as LocationManager }) for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            shadowOf(lm).setProviderEnabled(provider, true)
            shadowOf(lm).simulateLocation(Location(provider).apply {
                latitude = lat; longitude = lon; accuracy = 10f
                time = System.currentTimeMillis() - if (enabled) 0 else 3_600_000
            })
            shadowOf(lm).setProviderEnabled(provider, enabled)
        }
    }

    private fun chooseLondon(autoLocate: Boolean) {
        val city = ConstantsService.getLocationById(LONDON).blockingGet()
        PrayerManager.getInstance().setGeoLocation(GeoLocationEntity.insert(city, city.method), city.method.id, autoLocate, app)
    }

    @Test
    fun locateMeOnFirstRunSetsTheNearestCity() {
        deviceAt(52.4862, -1.8904)
        val setup = Robolectric.buildActivity(SetupLocationActivity::class.java).setup().get()
        setup.findViewById<View>(R.id.locate_me).performClick()
        // Locate-me ends in the calculation-method popup, and the assertions below run only after
        // a method has been picked in it.
        pickMethod("Muslim World League")

        assertEquals(BIRMINGHAM, PrayerManager.getInstance().geoLocationId)
        // A city found by position leaves automatic switching turned on.
        assertTrue(PrayerManager.getInstance().isAutoLocate())
        val mainIntent = shadowOf(setup).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        // A filled Isha time shows that the main screen built from the setup's intent received the
        // city's prayer times.
        assertTrue(awaitMain { main.findViewById<TextView>(R.id.ishaTime).text.isNotEmpty() })
    }

    @Test
    fun locateMeAsksForThePermissionAndReportsLocationOff() {
        val setup = Robolectric.buildActivity(SetupLocationActivity::class.java).setup().get()
        setup.findViewById<View>(R.id.locate_me).performClick()
        // No permission has been granted yet in this test, so the request made by the click is
        // captured here and checked for fine location.
        val request = shadowOf(setup).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        // the user grants it while the location services are off
        deviceAt(52.4862, -1.8904, enabled = false)
        // Robolectric shows no system prompt, so the result is delivered directly, with every
        // requested permission granted.
        setup.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // With the providers off, locating is expected to end in the location_failed toast.
        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() == setup.getString(R.string.location_failed) })
        // After the failure, the locate-me button is left enabled.
        assertTrue(setup.findViewById<View>(R.id.locate_me).isEnabled)
    }

    @Test
    fun locationSettingsKeepAutomaticSwitchingAndItTakesTheNearestCity() {
        // London is chosen with automatic switching off, so the dialog's switch is expected to
        // start unchecked.
        chooseLondon(autoLocate = false)
        // The test expects MARSEILLE as the nearest city to this position.
        deviceAt(43.2965, 5.3811)
        val settings = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.location_row).performClick()
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true })
        val auto = ShadowDialog.getLatestDialog().findViewById<CompoundButton>(R.id.auto_switch)
        assertFalse(auto.isChecked)

        // Turning the switch on sets automatic switching at once, before any method is picked; the
        // method popup follows.
        auto.performClick()
        assertTrue(PrayerManager.getInstance().isAutoLocate())
        pickMethod("Muslim World League")
        assertEquals(MARSEILLE, PrayerManager.getInstance().geoLocationId)
    }

    @Test
    fun mainScreenOffersTheCloserCityAndSwitchesToIt() {
        chooseLondon(autoLocate = true) // just set, so the main screen's own check waits an hour
        deviceAt(48.8566, 2.3522)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.settingsButton).performClick()
        // Idling lets the menu opened by the settings button appear, and its item is then looked
        // up through the window's decor view.
        shadowOf(Looper.getMainLooper()).idle()
        main.window.decorView.findViewById<View>(R.id.menuSettings).performClick()
        // the settings screen answers as it does once automatic switching is turned on
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("CHECK_FOR_LOCATION", true))

        // The main screen answers that result by offering the closer city in a dialog, and the
        // test waits until one showing Paris appears.
        assertTrue(awaitMain { dialogShowing("Paris") != null })
        // switchBtn in that dialog accepts the offer, after which the method popup has to be
        // answered.
        dialogWith("Paris")!!.findViewById<View>(R.id.switchBtn).performClick()
        pickMethod("Muslim World League")

        assertEquals(PARIS, PrayerManager.getInstance().geoLocationId)
        // The city label updates asynchronously, so it is polled rather than read once.
        assertTrue(awaitMain { main.findViewById<TextView>(R.id.cityLabel).text == "Paris" })
    }

    private companion object {
        const val LONDON = "2643743"
        const val PARIS = "2988507"
        const val BIRMINGHAM = "2655603"
        const val MARSEILLE = "2995469"
    }
}
