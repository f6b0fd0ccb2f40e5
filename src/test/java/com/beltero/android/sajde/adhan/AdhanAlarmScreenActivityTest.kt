package com.beltero.android.sajde.adhan

import android.content.ComponentName
import android.os.Bundle
import android.widget.TextView
import app.api.BaseUrlOverride
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AlarmService
import com.beltero.android.sajde.R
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
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn

/** P4: the adhan screen shows how many listen (from the live-count service) and its dismiss stops the alarm. */
@RunWith(RobolectricTestRunner::class)
class AdhanAlarmScreenActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    @Test
    fun showsListenersAndDismissStopsTheAlarm() {
        app.sharedPreferences.edit().putBoolean("live_adhan_count", true).commit()
        // The screen is opened from the full-screen notification of the ringing alarm.
        AlarmService.startAlarm(app, Bundle().apply { putBoolean("playSound", true); putInt("prayerId", 2); putLong("prayerTime", System.currentTimeMillis()) })
        val alarm = Robolectric.buildService(AlarmService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AlarmService::class.java), alarm.onBind(null))
        val open = shadowOf(shadowOf(alarm).lastForegroundNotification.fullScreenIntent).savedIntent
        val screen = Robolectric.buildActivity(AdhanAlarmScreenActivity::class.java, open).setup().get()
        val count = screen.findViewById<TextView>(R.id.textPlayingCount)
        val end = System.currentTimeMillis() + 10_000
        while (count.text.isNullOrBlank() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertTrue(count.text.isNotBlank())

        screen.findViewById<android.view.View>(R.id.backButton).performClick()
        ShadowLooper.idleMainLooper()
        val stop = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(AlarmService::class.java.name, stop.component?.className)
        assertEquals("STOP_ALARM", stop.action)
    }
}
