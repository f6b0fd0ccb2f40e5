/*
 * Tests the permission sheet of MainActivity and the battery help dialog of PreferenceActivity on
 * a 360 by 720 dp screen. Before each test, BackendStandIn is started, London is set as the
 * location through PrayerManager, and the test waits for its prayer times to download; after each
 * test the location is cleared and the server stopped. waitFor is the shared polling loop, and it
 * fails the test with a message after 20 seconds. The first test grants every permission by
 * answering the system page each row opens, and the second checks the vendor step of the battery
 * help.
 */
package com.beltero.android.sajde.permissions

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseUrlOverride
import app.notify.PrayerManager
import com.beltero.android.sajde.MainActivity
import com.beltero.android.sajde.R
import com.beltero.android.sajde.location.ConstantsService
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.preferences.PreferenceActivity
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
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import permission.PermissionBottomSheet
import server.BackendStandIn

/** X8, P8: the permission sheet of the main screen, and the battery help of the notification settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class PermissionSheetTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun london() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
        // Set by the receiver below, and kept at SUCCESS once it has been seen.
        var times: String? = null // London and its prayer times, which setting the location downloads
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { if (times != "SUCCESS") times = intent.getStringExtra("RESULT") }
        }, IntentFilter("ACTION_PRAYER_TIMES_RESULT"))
        val city = ConstantsService.getLocationById("2643743").blockingGet()
        // London is inserted and passed with its own method id, so setting it starts the download
        // that the receiver waits for.
        PrayerManager.getInstance().setGeoLocation(GeoLocationEntity.insert(city, city.method), city.method.id, false, app)
        waitFor("London's prayer times") { times == "SUCCESS" } // (a fetch that an earlier test's screen starts alongside may end in ERROR, its file taken)
    }

    @After
    fun stop() {
        // Clearing the location keeps London in the PrayerManager singleton from carrying over
        // into the next test.
        PrayerManager.getInstance().clearLocation()
        BackendStandIn.stop()
    }

    /**
     * check is evaluated first, so a condition that already holds returns without idling;
     * otherwise the assert fails with "timed out waiting for" and the given name once 20 seconds
     * of real time have passed.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // Each turn advances the looper by 20 ms, so the 600 ms delay takes about 30 turns.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS) // the main screen shows the sheet after 600 ms
            Thread.sleep(20)
        }
    }

    @Test
    fun eachAllowOpensItsSystemPageAndTheGrantedRowShowsGranted() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        var sheet: PermissionBottomSheet? = null
        waitFor("the permission sheet") {
            // The sheet is looked up again on every turn because it is added to the fragment
            // manager only after that delay.
            sheet = main.supportFragmentManager.fragments.filterIsInstance<PermissionBottomSheet>().firstOrNull()
            sheet?.view?.isShown == true
        }
        // Returns the action button of the row whose title text equals title; only attached child
        // views are searched, so the row must be laid out.
        fun button(title: String): TextView {
            val rows = sheet!!.requireView().findViewById<RecyclerView>(R.id.permissionsRecyclerView)
            val row = (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.titleTextView).text == title }
            return row.findViewById(R.id.actionButton)
        }
        /** Taps the row's button; the system page it opens answers as on a device where the user allows. */
        fun allow(title: String, expectedAction: String, answer: (Intent) -> Intent?) {
            button(title).performClick()
            var started: Intent? = null
            // nextStartedActivity consumes the intent it returns, so each call sees only the page
            // started by this tap.
            waitFor("$title's system page") { started = shadowOf(main).nextStartedActivity; started != null }
            assertEquals(expectedAction, started!!.action)
            val data = answer(started!!)
            // A non-null answer is delivered as RESULT_OK with that data, and null as
            // RESULT_CANCELED; the wait below then checks the row itself.
            shadowOf(main).receiveResult(started, if (data != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
            // A disabled button is how the row shows its permission as granted.
            waitFor("$title granted") { !button(title).isEnabled }
        }
        // Grants the permissions on the shadow application first, then echoes the requested names
        // with each one's checkSelfPermission result, so the results array reports them as
        // granted.
        fun prompt(granted: Array<String>) = { request: Intent ->
            shadowOf(app).grantPermissions(*granted)
            val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", names.map { app.checkSelfPermission(it) }.toIntArray())
        }

        allow("Notifications", "android.content.pm.action.REQUEST_PERMISSIONS", prompt(arrayOf(Manifest.permission.POST_NOTIFICATIONS)))
        assertEquals("Allowed", button("Notifications").text.toString())
        // The answer switches on exact alarms in the shadow alarm manager and returns null, so the
        // result delivered is RESULT_CANCELED.
        allow("Exact alarms", Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM) { ShadowAlarmManager.setCanScheduleExactAlarms(true); null }
        allow("Battery optimisation", Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) {
            // The battery request must carry this app's package as its data URI.
            assertEquals("package:${app.packageName}", it.dataString)
            shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true); null
        }
        // location asks for fine, then coarse location, one prompt after the other
        allow("Location services", "android.content.pm.action.REQUEST_PERMISSIONS",
            prompt(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)))
        assertEquals("Enabled", button("Location services").text.toString())

        // Pausing and resuming makes the main screen look at the permissions again; with all four
        // granted, it closes the sheet.
        controller.pause().resume() // with everything granted, the main screen closes the sheet on its return
        waitFor("the sheet to close") { sheet!!.dialog?.isShowing != true }
    }

    @Test
    fun notWorkingRowOpensTheBatteryHelpWithTheVendorSettingsStep() {
        // a phone whose maker has a battery screen (Samsung's)
        val vendor = ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity")
        // Registering the maker's battery activity in the shadow package manager lets the help
        // dialog find it.
        shadowOf(app.packageManager).addActivityIfNotPresent(vendor)
        val settings = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        // The notification settings page is opened first, then its not-working row is tapped;
        // idling after each click lets the page change and the dialog appear.
        settings.findViewById<View>(R.id.notifications_and_sound_row).performClick()
        ShadowLooper.idleMainLooper()
        settings.findViewById<View>(R.id.not_working_row).performClick()
        ShadowLooper.idleMainLooper()

        val help = ShadowDialog.getLatestDialog()
        assertTrue(help.isShowing)
        val root = help.window!!.decorView
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.header).visibility)
        assertTrue(root.findViewById<TextView>(R.id.title).text.isNotBlank())
        // With the vendor activity present, the model-specific step stays hidden, and the
        // battery_settings row is tapped instead.
        assertEquals(View.GONE, root.findViewById<View>(R.id.battery_settings_model_specific).visibility)
        root.findViewById<View>(R.id.battery_settings).performClick()
        // The tap must start exactly the registered component and close the help dialog.
        assertEquals(vendor, shadowOf(settings).nextStartedActivity.component)
        assertTrue(!help.isShowing)
    }
}
