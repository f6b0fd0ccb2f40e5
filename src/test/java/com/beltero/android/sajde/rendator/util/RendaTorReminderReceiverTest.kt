/*
 * Robolectric tests for the daily reminder receiver. The first test loads the names through the
 * names screen, sends the reminder broadcast, then polls the main looper until notification 4
 * appears and checks its text. The second turns the reminder off in the settings dialog and sends
 * an ordered broadcast. It then checks that the notification is still posted but no alarm aimed at
 * the receiver remains scheduled.
 */
package com.beltero.android.sajde.rendator.util

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.NotificationCompat
import com.beltero.android.sajde.R
import com.google.android.material.switchmaterial.SwitchMaterial
import com.beltero.android.sajde.rendator.ui.screen.RendaTorActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * N4: the daily reminder broadcast posts the name of the day as a notification; switched off in
 * its dialog, the reminder is not set again.
 */
@RunWith(RobolectricTestRunner::class)
class RendaTorReminderReceiverTest {
    @Test
    fun reminderBroadcastPostsTheName() {
        val app = RuntimeEnvironment.getApplication()
        // the names screen has read the 99 names into rendator.db
        Robolectric.buildActivity(RendaTorActivity::class.java).setup()
        // Ten rounds of idling the main looper and sleeping 200 ms give the off-main-thread load
        // about two seconds.
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }

        // as PrayerAlarmScheduler's alarm delivers it
        app.sendBroadcast(Intent(app, RendaTorReminderReceiver::class.java).putExtra("EXTRA_NAME", 1))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // At most 50 polls 50 ms apart, about 2.5 s; once notification 4 exists the idling stops,
        // and if it never appears the assertNotNull below fails.
        repeat(50) { if (notifications.getNotification(4) == null) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }

        val notification = notifications.getNotification(4)
        assertNotNull(notification)
        val text = notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString()
        // The text itself is the failure message, so a failing run shows what was posted.
        assertTrue(text, text.contains("·") && text.length > 4)
    }

    @Test
    fun reminderSwitchedOffIsNotSetAgain() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(RendaTorActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.settings_button).performClick()
        var switch: SwitchMaterial? = null
        repeat(50) {
            if (switch == null) {
                ShadowLooper.idleMainLooper(); Thread.sleep(50)
                // The dialog's fragment may attach only after some idling, so every fragment's
                // view is searched until enableSwitch turns up.
                switch = activity.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById(R.id.enableSwitch) }
            }
        }
        // The switch starts checked, so the click below turns the reminder off.
        assertTrue(switch!!.isChecked)
        switch!!.performClick()

        // the day's alarm, delivered; its result comes once the receiver's work has ended
        var done = false
        app.sendOrderedBroadcast(Intent(app, RendaTorReminderReceiver::class.java).putExtra("EXTRA_NAME", 1), null,
            object : BroadcastReceiver() { override fun onReceive(c: Context, i: Intent) { done = true } }, null, 0, null, null)
        // Up to 100 polls 50 ms apart, about 5 s, for the result receiver to run.
        repeat(100) { if (!done) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
        assertTrue(done)
        // The delivery that arrives after the switch-off still posts its notification; only the
        // next alarm is dropped.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(4))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Matches each scheduled alarm's PendingIntent by component class name.
        assertTrue(alarms.none { shadowOf(it.operation).savedIntent.component?.className == RendaTorReminderReceiver::class.java.name })
    }
}
