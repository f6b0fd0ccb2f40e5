package app.cytedor.asmagame.notification

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.beltero.android.sajde.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** G3: the game reminder broadcast (set when the daily session limit is reached) posts the game notification. */
@RunWith(RobolectricTestRunner::class)
class ReminderBroadcastReceiverTest {
    @Test
    fun reminderBroadcastPostsTheGameNotification() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        app.sendBroadcast(Intent(app, ReminderBroadcastReceiver::class.java))
        ShadowLooper.idleMainLooper()

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(11)
        assertEquals(app.getString(R.string.future_news_title),
            notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("asmaul_husna_game", notification.channelId)
    }
}
