package app.cytedor.asmagame.notification

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.common.di.ContextProvider
import app.session.limit.CheckDailyLimitUseCase
import com.beltero.android.sajde.R
import data.SessionsRepositoryImpl
import di.NamesModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** G3: the game reminder broadcast (set when the daily session limit is reached) posts the game notification and lifts the limit the game reads. */
@RunWith(RobolectricTestRunner::class)
class ReminderBroadcastReceiverTest {
    @Test
    fun reminderBroadcastPostsTheGameNotification() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // the game's session store, on the context the game's graph is given (AppViewModelComponent), at the limit
        val sessions = SessionsRepositoryImpl(NamesModule().provideSharedPreferencesStore(ContextProvider.provideContext(app)))
        sessions.sessionCount = 5

        app.sendBroadcast(Intent(app, ReminderBroadcastReceiver::class.java))
        ShadowLooper.idleMainLooper()

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(11)
        assertEquals(app.getString(R.string.future_news_title),
            notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("asmaul_husna_game", notification.channelId)
        assertFalse(CheckDailyLimitUseCase(sessions)())
    }
}
