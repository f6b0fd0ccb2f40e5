package com.beltero.android.sajde

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.BaseUrlOverride
import app.notify.PrayerManager
import com.beltero.android.sajde.location.ConstantsService
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock
import server.BackendStandIn
import java.time.Duration
import java.time.Instant

/** P3: the scheduler sets the prayer alarms; the alarm broadcast reaches AlarmReceiver, which starts AlarmService. P5: clock changes reschedule. */
@RunWith(RobolectricTestRunner::class)
class PrayerAlarmTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun londonWithPrayerTimes() {
        // Robolectric's clock at now (the app's classes read it where a test has them instrumented)
        ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() - ShadowSystem.currentTimeMillis()))
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val location = ConstantsService.getLocationById("2643743").blockingGet()
        val geo = GeoLocationEntity.insert(location, location.method)
        val methodId = GeoLocationCalcMethodRelEntity.findByGeoLocationId("2643743")[0].calculationMethod.id
        var result: String? = null
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { if (result != "SUCCESS") result = intent.getStringExtra("RESULT") }
        }, IntentFilter("ACTION_PRAYER_TIMES_RESULT"))
        PrayerManager.getInstance().setGeoLocation(geo, methodId, false, app)
        PrayerManager.getInstance().prayerScheduler!!.fetchPrayerTimesForMethod(org.joda.time.DateTime.now().year)
        val end = System.currentTimeMillis() + 30_000
        // a fetch that an earlier test's screen starts alongside may end in ERROR, its file taken
        while (result != "SUCCESS" && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertEquals("SUCCESS", result)
    }

    @After
    fun stop() = BackendStandIn.stop()

    private fun idle() { repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }

    @Test
    fun timezoneChangeSchedulesThePrayerAlarms() {
        app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED).setClass(app, AlarmInitReceiver::class.java))
        idle()
        val prayers = alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }.filter { it.component?.className == AlarmReceiver::class.java.name }
        assertTrue(prayers.isNotEmpty())
        assertTrue(prayers.all { it.action == "com.beltero.android.sajde.ACTION_DALTARA_ALARM" && it.getIntExtra("prayerId", -1) in 0..5 })
    }

    @Test
    fun alarmStartsTheAdhanService() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The alarm of the prayer that has just begun, as the scheduler builds it, arriving now.
        val prayer = PrayerTimeSchedule().previousPrayer!!
        // its sound on and an adhan chosen for it (Shuruq, the previous prayer until Dhuhr, is silent by default)
        app.preferences.setSoundOn(prayer.index, true)
        app.preferences.setDaltaraValue(prayer.index, app.preferences.getDaltaraValue(prayer.index))
        app.sendBroadcast(Intent(app, AlarmReceiver::class.java).setAction("com.beltero.android.sajde.ACTION_DALTARA_ALARM")
            .putExtra("prayerId", prayer.index).putExtra("prayerTime", prayer.time.millis).putExtra("deltaMinutes", 0))
        idle()
        // the services started since the App's start (Firebase's session service among them), the alarm's last
        val service = generateSequence { shadowOf(app).nextStartedService }.lastOrNull()
        assertEquals(AlarmService::class.java.name, service?.component?.className)
        assertEquals(true, service?.extras?.getBoolean("playSound"))

        val alarm = Robolectric.buildService(AlarmService::class.java, service).create().startCommand(0, 1).get()
        idle()
        assertNotNull(shadowOf(alarm).lastForegroundNotification)
        assertNotNull(alarm.player.uri)
    }

    @Test
    fun secondAlarmStillRestoresTheUsersVolume() {
        val audio = app.getSystemService(android.media.AudioManager::class.java)
        audio.setStreamVolume(android.media.AudioManager.STREAM_ALARM, 2, 0)
        val start = Intent(app, AlarmService::class.java).setAction("START_ALARM")
            .putExtra("prayerId", 2).putExtra("playSound", true)
        // a second alarm arrives while the first still sounds, then the user dismisses
        val alarm = Robolectric.buildService(AlarmService::class.java, start).create().startCommand(0, 1).startCommand(0, 2).get()
        alarm.onStartCommand(Intent(app, AlarmService::class.java).setAction("STOP_ALARM"), 0, 3)
        idle()
        assertEquals(2, audio.getStreamVolume(android.media.AudioManager.STREAM_ALARM))
    }

    @Test
    @Config(instrumentedPackages = ["com.beltero.android.sajde.", "app."])
    fun ishaAdhanSetEarlyKeepsIshasTimeAsTheCurrentText() {
        // the clock moves on to five minutes before an Isha (after that day's Maghrib)
        var schedule = PrayerTimeSchedule()
        while (schedule.currentPrayer.index != 5 || schedule.currentPrayer.time.millis - ShadowSystem.currentTimeMillis() < 360_000) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(schedule.currentPrayer.time.millis + 60_000 - ShadowSystem.currentTimeMillis()))
            schedule = PrayerTimeSchedule()
            assertTrue(schedule.hasToday)
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(schedule.currentPrayer.time.millis - 300_000 - ShadowSystem.currentTimeMillis()))
        // the user's Isha adhan ten minutes early: it has sounded, Isha itself is still ahead
        app.preferences.setTimeAdjustMinutes(5, -10)
        schedule = PrayerTimeSchedule()
        assertEquals(5, schedule.currentPrayer.index)
        assertEquals(schedule.todayTimeTexts[5], schedule.currentPrayerTimeText)
    }

    @Test
    @Config(instrumentedPackages = ["com.beltero.android.sajde.", "app."])
    fun firstAlarmSoundsAsTheMainScreenCountsDownToIt() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // the first alarm, set when the city was chosen (the next prayer's), its sound on
        val first = alarms.scheduledAlarms.filter { it.operation != null && shadowOf(it.operation).savedIntent.component?.className == AlarmReceiver::class.java.name }.minBy { it.triggerAtTime }
        val prayerId = shadowOf(first.operation).savedIntent.getIntExtra("prayerId", -1)
        app.preferences.setSoundOn(prayerId, true)
        app.preferences.setDaltaraValue(prayerId, app.preferences.getDaltaraValue(prayerId))
        // the clock reaches the prayer: the main screen's countdown ends, then the alarm goes off
        ShadowSystemClock.advanceBy(Duration.ofMillis(first.triggerAtTime - ShadowSystem.currentTimeMillis()))
        idle()
        alarms.fireAlarm(first)
        val until = Instant.now().plusSeconds(30)
        var service: Intent? = null
        while (service == null && Instant.now() < until) {
            ShadowLooper.idleMainLooper(); Thread.sleep(50)
            service = generateSequence { shadowOf(app).nextStartedService }.lastOrNull { it.component?.className == AlarmService::class.java.name }
        }
        assertEquals(prayerId, service?.getIntExtra("prayerId", -1))
    }
}
