package com.beltero.android.sajde.adhan

import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.widget.TextView
import adhan.ui.sheet.AdhanSheetFragment
import adhan.ui.sheet.DuaAfterAdhanViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.BaseUrlOverride
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AlarmService
import com.beltero.android.sajde.R
import com.beltero.android.sajde.start.ClockedAudioTrack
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowPausedChoreographer
import server.BackendStandIn
import java.time.Duration

/**
 * P4: opened from the ringing alarm, the adhan screen stays while the adhan plays (at its sample rate on the looper
 * clock: ClockedAudioTrack), moves its text line on at the author's time codes, shows how many listen (from the
 * live-count service), opens the dua sheet, and its dismiss stops the alarm and the sound.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ClockedAudioTrack::class])
class AdhanAlarmScreenActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
        // frames come with the clock, as on a device (unpaused, each frame moves the clock on, and the screen's
        // pulse, repeated while the adhan plays, would run the clock to the adhan's end); paused, Robolectric hands
        // each vsync to the first choreographer made in the sandbox only, so the main thread's must be that one, as
        // in a fresh process where an app's first screen makes it. One an earlier test class's player left (ExoPlayer
        // keeps its frame-release thread, and so that thread's choreographer, in a static) is disposed: it would take
        // every vsync, and the screen's first layout, never drawn, would hold all main-looper messages at its barrier
        ShadowChoreographer.setPaused(true)
        val main = Choreographer.getInstance()
        @Suppress("UNCHECKED_CAST")
        (ShadowPausedChoreographer::class.java.getDeclaredField("activeChoreographers").apply { isAccessible = true }.get(null) as Set<Choreographer>)
            .filter { it !== main }.forEach { Choreographer::class.java.getDeclaredMethod("dispose").apply { isAccessible = true }.invoke(it) }
    }

    @After
    fun stop() = BackendStandIn.stop()

    /** Waits for [check], running the main looper; the clock moves on by [clockStep] ms a round. */
    private fun waitFor(what: String, clockStep: Long = 0, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStep))
            Thread.sleep(10)
        }
    }

    private fun shown(screen: AdhanAlarmScreenActivity, text: String): Boolean {
        val found = ArrayList<View>()
        screen.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.any { it.isShown && it.alpha > 0.5f }
    }

    private fun startedAlarmService(action: String) = generateSequence { shadowOf(app).nextStartedService }
        .last { it.component?.className == AlarmService::class.java.name && it.action == action }

    /** Rings the Dhuhr alarm (the default adhan) and opens the screen from its full-screen notification. */
    private fun ringAndOpenScreen(): Pair<AlarmService, AdhanAlarmScreenActivity> {
        AlarmService.startAlarm(app, Bundle().apply { putBoolean("playSound", true); putInt("prayerId", 2); putLong("prayerTime", System.currentTimeMillis()) })
        val alarm = Robolectric.buildService(AlarmService::class.java, startedAlarmService("START_ALARM")).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AlarmService::class.java), alarm.onBind(null))
        val open = shadowOf(shadowOf(alarm).lastForegroundNotification.fullScreenIntent).savedIntent
        val screen = Robolectric.buildActivity(AdhanAlarmScreenActivity::class.java, open).setup().get()
        return alarm to screen
    }

    @Test
    fun showsListenersAndDismissStopsTheAlarm() {
        app.sharedPreferences.edit().putBoolean("live_adhan_count", true).commit()
        val (alarm, screen) = ringAndOpenScreen()
        val count = screen.findViewById<TextView>(R.id.textPlayingCount)
        waitFor("the listeners count", clockStep = 20) { count.text.isNotBlank() && count.isShown && count.alpha == 1f }
        assertEquals("this device, the one listener the server counts", "1", count.text.toString())

        // The author's time codes put the third line (the first testimony) at 30 s; the adhan plays on.
        val player = (alarm.onBind(null) as AlarmService.LocalBinder).player
        waitFor("the adhan's third line", clockStep = 100) { shown(screen, "Ashhadu an la ilaha illallah") }
        assertTrue("at ${player.position} ms", player.isPlaying() && player.position in 30_000..32_000)
        assertFalse(screen.isFinishing)

        screen.findViewById<View>(R.id.buttonOpenDua).performClick()
        waitFor("the dua sheet") { screen.supportFragmentManager.fragments.any { it is AdhanSheetFragment && it.isResumed } }

        screen.findViewById<View>(R.id.backButton).performClick()
        assertTrue(screen.isFinishing)
        alarm.onStartCommand(startedAlarmService("STOP_ALARM"), 0, 2)
        assertTrue(shadowOf(alarm).isStoppedBySelf)
        waitFor("the sound to stop") { !player.isPlaying() }
    }

    @Test
    fun screenTurnedOffDismissesTheAlarm() {
        val (_, screen) = ringAndOpenScreen()
        // the power key: the system sends SCREEN_OFF
        app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF))
        waitFor("the screen to close", clockStep = 20) { screen.isFinishing }
        startedAlarmService("STOP_ALARM")
    }

    @Test
    fun duaSheetPlaysTheDuaOverTheAdhan() {
        val (_, screen) = ringAndOpenScreen()
        screen.findViewById<View>(R.id.buttonOpenDua).performClick()
        waitFor("the dua sheet", clockStep = 20) { screen.supportFragmentManager.fragments.any { it is AdhanSheetFragment && it.isResumed } }
        // The sheet starts the dua's recording (its asset) by itself; its progress moves on as it plays.
        val dua = ViewModelProvider(screen.supportFragmentManager.fragments.first { it is AdhanSheetFragment })[DuaAfterAdhanViewModel::class.java]
        waitFor("the dua's audio", clockStep = 100) { dua.progressFlow.value > 0 }
    }
}
