/*
 * Tests the prayer-data layer on Robolectric with App as the application, so App.db exists before
 * any test body runs. Before each test, BackendStandIn is started and BaseUrlOverride.PROPERTY is
 * set to the address it returns; after each test it is stopped. Downloads are observed through
 * local broadcasts on ACTION_PRAYER_TIMES_RESULT, whose RESULT, GEOLOCATION_ID and CALC_METHOD_ID
 * extras tell the outcome and the job. The main looper is pumped while waiting because those
 * broadcasts are delivered there. The last test calls PrayerTimeEntity.insertPrayerTimes directly
 * to check that a failed import leaves the rows already stored unchanged.
 */
package com.beltero.android.sajde.models

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.BaseUrlOverride
import app.notify.PrayerManager
import com.beltero.android.sajde.App
import com.beltero.android.sajde.api.PrayerTimesRemoteService
import com.beltero.android.sajde.api.json.PrayerTimeItem
import com.beltero.android.sajde.api.json.PrayerTimes
import com.beltero.android.sajde.location.ConstantsService
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import server.BackendStandIn

/** sajde.db from App's start; P2 set location and method; P1 a year of prayer times from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PrayerDataTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric made
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun server() {
        // The property is set before any test body runs, so the base URL override is in place
        // before a fetch can start.
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    @Test
    fun appStartCreatesEveryTable() {
        // The type is bound as a parameter, so only tables come back from sqlite_master and
        // indexes or views are left out.
        val c = App.db!!.databaseHelper.readableDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", arrayOf("table"))
        // generateSequence stops at the first null, which a false moveToNext produces; the cursor
        // is closed only after toSet has read every row.
        val tables = generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet().also { c.close() }
        // containsAll rather than equality, so any extra tables App creates do not fail the check.
        assertTrue(tables.containsAll(listOf(GeoLocationEntity.TABLE_NAME, GeoLocationCalcMethodRelEntity.TABLE_NAME,
            PrayerTimeEntity.TABLE_NAME, "calc_methods", "hijri_dates")))
    }

    @Test
    fun settingALocationFetchesAndStoresItsYear() {
        // blockingGet waits for the lookup so the rest of the test runs in order; the returned
        // location carries the method passed to the insert.
        val location = ConstantsService.getLocationById("2643743").blockingGet()
        val geo = GeoLocationEntity.insert(location, location.method)
        assertEquals("London", GeoLocationEntity.findById("2643743").asciiname)
        // The method id comes from the relation row the insert just wrote, so the test follows
        // whatever id was stored instead of a fixed number.
        val methodId = GeoLocationCalcMethodRelEntity.findByGeoLocationId("2643743")[0].calculationMethod.id

        var result: String? = null
        // Once SUCCESS has been seen it is never overwritten, so an ERROR arriving later from
        // another fetch is ignored.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { if (result != "SUCCESS") result = intent.getStringExtra("RESULT") }
        }, IntentFilter("ACTION_PRAYER_TIMES_RESULT"))
        // Setting the location starts the download; the two asserts below check that the manager
        // recorded both ids before any result arrives.
        PrayerManager.getInstance().setGeoLocation(geo, methodId, false, app)
        assertEquals("2643743", PrayerManager.getInstance().geoLocationId)
        assertEquals(methodId, PrayerManager.getInstance().calculationMethodId)

        // A deadline of 30 seconds of real time; each turn idles the main looper so queued
        // broadcasts reach the receiver, then sleeps so the download can progress.
        val end = System.currentTimeMillis() + 30_000
        // a fetch that an earlier test's screen starts alongside may end in ERROR, its file taken
        while (result != "SUCCESS" && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        // A null result means no broadcast arrived within 30 seconds; ERROR means only failing
        // fetches answered.
        assertEquals("SUCCESS", result)
        val year = DateTime.now().year
        // 1 March of the current year, at midnight UTC, must be among the days stored by the
        // download.
        assertNotNull(PrayerTimeEntity.getPrayerTimeForDate("2643743", methodId, DateTime(year, 3, 1, 0, 0, DateTimeZone.UTC)))
    }

    @Test
    fun aDownloadsResultCarriesTheIdsOfItsOwnJob() {
        val location = ConstantsService.getLocationById("2643743").blockingGet()
        GeoLocationEntity.insert(location, location.method)
        val methodId = GeoLocationCalcMethodRelEntity.findByGeoLocationId("2643743")[0].calculationMethod.id
        val results = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { results.add(intent) }
        }, IntentFilter("ACTION_PRAYER_TIMES_RESULT"))
        // The service is created by Robolectric, and onHandleWork is reached by reflection because
        // it is not public, so two jobs run back to back on the test thread.
        val service = Robolectric.buildService(PrayerTimesRemoteService::class.java).create().get()
        val handleWork = PrayerTimesRemoteService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }

        // London's download is still running when the next job, for a location not stored, ends at once
        handleWork.invoke(service, Intent().putExtra("GEOLOCATION_ID", "2643743").putExtra("CALC_METHOD_ID", methodId))
        // Id "0" has no stored location and the method id is shifted by one, so each result can be
        // matched to its job by its extras.
        handleWork.invoke(service, Intent().putExtra("GEOLOCATION_ID", "0").putExtra("CALC_METHOD_ID", methodId + 1))
        val end = System.currentTimeMillis() + 30_000
        // Each turn advances the looper clock by one second, and the loop ends once two results
        // have arrived or 30 seconds have passed.
        while (results.size < 2 && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); Thread.sleep(50) }
        // The quick failing job must report first with its own pair, ("0", methodId + 1), and
        // London's must follow with ("2643743", methodId); swapped ids would fail.
        assertEquals(listOf("0" to methodId + 1, "2643743" to methodId),
            results.map { it.getStringExtra("GEOLOCATION_ID") to it.getIntExtra("CALC_METHOD_ID", -1) })
    }

    @Test
    fun anImportWithABadDayKeepsTheStoredDays() {
        val location = ConstantsService.getLocationById("2643743").blockingGet()
        GeoLocationEntity.insert(location, location.method)
        val methodId = GeoLocationCalcMethodRelEntity.findByGeoLocationId("2643743")[0].calculationMethod.id
        // All ten times of a day get the same string, so a single unreadable value makes the whole
        // day unreadable.
        fun day(date: String, fajr: String) =
            PrayerTimeItem(date, fajr, fajr, fajr, fajr, fajr, fajr, fajr, fajr, fajr, fajr)
        // insertPrayerTimes returns true when the import was written; the asserts below rely on
        // that result.
        fun import(vararg days: PrayerTimeItem) = PrayerTimeEntity.insertPrayerTimes(
            PrayerTimes(methodId, "2643743", "London", "Europe/London", -0.1278, 51.5074, arrayOf(*days)))
        // The first import stores two days with every time at 05:00 UTC.
        assertTrue(import(day("2030-03-01", "2030-03-01T05:00:00Z"), day("2030-03-02", "2030-03-02T05:00:00Z")))

        // the second day of the next import cannot be read: nothing of it is written
        assertFalse(import(day("2030-03-01", "2030-03-01T04:00:00Z"), day("2030-03-02", "not a time")))
        // Reads a day's stored fajr back as epoch millis; a missing day gives null, which fails
        // the equality below.
        fun fajr(d: Int) = PrayerTimeEntity.getPrayerTimeForDate("2643743", methodId, DateTime(2030, 3, d, 0, 0, DateTimeZone.UTC))?.fajr
        // Day 1 still holds 05:00, not the 04:00 of the rejected import, so even the valid first
        // day of that import was not written.
        assertEquals(DateTime(2030, 3, 1, 5, 0, DateTimeZone.UTC).millis, fajr(1))
        assertEquals(DateTime(2030, 3, 2, 5, 0, DateTimeZone.UTC).millis, fajr(2))
    }
}
