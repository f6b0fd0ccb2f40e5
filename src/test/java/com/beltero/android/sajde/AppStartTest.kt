/*
 * Checks what the application start leaves behind and how InitActivity routes, using the App that
 * Robolectric creates for each test. The first test reads the static and instance state that App
 * sets up. The second runs InitActivity with no location saved and expects it to start
 * SetupLocationActivity and finish. The third saves a location and a calculation method through
 * PrayerManager first. It then starts InitActivity with the stop_service extra and expects an
 * AlarmService start with the STOP_ALARM action, then MainActivity.
 */
package com.beltero.android.sajde

import android.app.NotificationManager
import android.content.Intent
import app.notify.PrayerManager
import com.beltero.android.sajde.api.response.Location.Location.LocationResponse
import com.beltero.android.sajde.location.SetupLocationActivity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** S1 (App start) and S3 (InitActivity routes; stop_service stops a ringing alarm), run by Robolectric as the host. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Test
    fun appStartPreparesTheProcess() {
        assertTrue(App.isInitialized) // initServices ran every step: crash reporting, paywall, WorkManager, OneSignal
        assertNotNull(App.appContext)
        assertNotNull(App.db)
        // At least one notification channel has been registered by the time the app has started.
        assertTrue(app.getSystemService(NotificationManager::class.java).notificationChannels.isNotEmpty())
        assertNotNull(PrayerManager.getInstance().prayerScheduler)
        assertNotNull(app.preferences)
    }

    @Test
    fun firstRunOpensLocationSetup() {
        val init = Robolectric.buildActivity(InitActivity::class.java).setup().get()
        assertEquals(SetupLocationActivity::class.java.name, shadowOf(init).nextStartedActivity.component?.className)
        // InitActivity has called finish after starting the setup screen.
        assertTrue(init.isFinishing)
    }

    @Test
    fun withLocationAndMethodOpensMainScreenAndStopsTheAlarm() {
        val city = LocationResponse().apply { id = "745044"; countryCode = "TR"; timezone = "Europe/Istanbul"; asciiname = "Istanbul"; latitude = 41.01; longitude = 28.95 }
        // Pushing a GeoLocationEntity through locationSubject and setting a method id gives
        // InitActivity a saved location and method, so it does not route to setup.
        PrayerManager.getInstance().locationSubject.onNext(GeoLocationEntity(city, null))
        PrayerManager.getInstance().calculationMethodId = 3
        val init = Robolectric.buildActivity(InitActivity::class.java,
            Intent(app, InitActivity::class.java).putExtra("stop_service", "STOP_ALARM")).setup().get()
        // nextStartedService takes the first service started on the application; it must be
        // AlarmService with the action named by the extra.
        val stop = shadowOf(app).nextStartedService
        assertEquals(AlarmService::class.java.name, stop.component?.className)
        assertEquals("STOP_ALARM", stop.action)
        assertEquals(MainActivity::class.java.name, shadowOf(init).nextStartedActivity.component?.className)
    }
}
