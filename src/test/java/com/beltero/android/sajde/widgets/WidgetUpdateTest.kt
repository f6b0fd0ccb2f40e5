package com.beltero.android.sajde.widgets

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.BaseUrlOverride
import app.notify.AppExecutors
import app.notify.PrayerManager
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import com.beltero.android.sajde.location.ConstantsService
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.models.widgets.PrayerTimeWidget
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn
import widgettype.WidgetType

/** X5 + X1: a widget-update broadcast runs the update worker, which redraws the placed small widget with London's current prayer. */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun londonWithPrayerTimes() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val location = ConstantsService.getLocationById("2643743").blockingGet()
        val geo = GeoLocationEntity.insert(location, location.method)
        // The method id comes from the stored relation row of the location; indexing [0] throws if
        // the lookup returns no rows.
        val methodId = GeoLocationCalcMethodRelEntity.findByGeoLocationId("2643743")[0].calculationMethod.id
        // Once SUCCESS is seen it is kept, so a later ERROR from another fetch cannot overwrite
        // it.
        var result: String? = null
        // Registered before setGeoLocation and the fetch, so a result sent during them is not
        // missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { if (result != "SUCCESS") result = intent.getStringExtra("RESULT") }
        }, IntentFilter("ACTION_PRAYER_TIMES_RESULT"))
        PrayerManager.getInstance().setGeoLocation(geo, methodId, false, app)
        // Fetches the current year's times for the set method; the !! throws if setGeoLocation
        // left no scheduler.
        PrayerManager.getInstance().prayerScheduler!!.fetchPrayerTimesForMethod(org.joda.time.DateTime.now().year)
        val end = System.currentTimeMillis() + 30_000
        // a fetch that an earlier test's screen starts alongside may end in ERROR, its file taken
        while (result != "SUCCESS" && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertEquals("SUCCESS", result)
    }

    @After
    fun stop() {
        PrayerManager.getInstance().clearLocation() // the singleton outlives the test; a later test's London must count as new
        App.eventBus = AppExecutors() // so is the widget refresh executor the updates ran on
        BackendStandIn.stop()
    }

    @Test
    fun prayerTimeBroadcastRedrawsThePlacedSmallWidget() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // Binds a new widget id to the small provider with that layout and returns the id.
        val id = manager.createWidget(SmallWidgetProvider::class.java, R.layout.widget_type_small)
        // Stores a SMALL row under that id, so the update has a widget to look up and redraw.
        WidgetLocalRepository.getInstance().save(PrayerTimeWidget(id = id, widgetType = WidgetType.SMALL))

        // setClass makes the broadcast explicit to WidgetUpdateReceiver.
        app.sendBroadcast(Intent("com.beltero.android.sajde.ACTION_WIDGET_UPDATE_AT_PRAYER_TIME").setClass(app, WidgetUpdateReceiver::class.java))
        // Looks the view up again on each call, so every check reads the most recently drawn view.
        val city = { manager.getViewFor(id).findViewById<TextView>(R.id.widget_city_text).text.toString() }
        val end = System.currentTimeMillis() + 20_000
        while (city() != "London" && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

        assertEquals("London", city())
        val next = manager.getViewFor(id).findViewById<TextView>(R.id.widget_next_prayer).text.toString()
        // Expects a prayer name, " · ", then text holding a time, e.g. "Isha · 21:30" matches; the
        // message shows the actual text on failure.
        assertTrue(next, next.matches(Regex(".+ · .*\\d{1,2}:\\d{2}.*")))
    }
}
