package com.beltero.android.sajde.rendator.util

import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationCompat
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

/** N4: the daily reminder broadcast posts the name of the day as a notification. */
@RunWith(RobolectricTestRunner::class)
class RendaTorReminderReceiverTest {
    @Test
    fun reminderBroadcastPostsTheName() {
        val app = RuntimeEnvironment.getApplication()
        // the names screen has read the 99 names into rendator.db
        Robolectric.buildActivity(RendaTorActivity::class.java).setup()
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }

        // as PrayerAlarmScheduler's alarm delivers it
        app.sendBroadcast(Intent(app, RendaTorReminderReceiver::class.java).putExtra("EXTRA_NAME", 1))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        repeat(50) { if (notifications.getNotification(4) == null) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }

        val notification = notifications.getNotification(4)
        assertNotNull(notification)
        val text = notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString()
        assertTrue(text, text.contains("·") && text.length > 4)
    }
}
