/*
 * Reacts to a reminder broadcast by resetting the daily session count and then, if notifications
 * are permitted and enabled, posting a reminder that opens AsmaGameActivity. Both use cases are
 * lateinit fields that must be assigned before onReceive runs, or reading them throws.
 */
package app.cytedor.asmagame.notification

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.cytedor.asmagame.AsmaGameActivity
import app.notification.ReminderNotificationBuilder
import receiver.BaseBroadcastReceiver
import com.beltero.android.sajde.R
import app.session.limit.ResetSessionCountUseCase

class ReminderBroadcastReceiver : BaseBroadcastReceiver() {

    lateinit var notificationBuilderUseCase: ReminderNotificationBuilder
    lateinit var cleanUpDailySessionsUseCase: ResetSessionCountUseCase

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // The reset comes first, so it runs even when no notification is shown.
        cleanUpDailySessionsUseCase()
        // From Android 13 posting needs the POST_NOTIFICATIONS runtime permission; without it the
        // method ends without notifying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        NotificationManagerCompat.from(context)
            .also {
                if (!it.areNotificationsEnabled()) {
                    // This return leaves onReceive itself, so notify is skipped when the user has
                    // turned notifications off for the app.
                    return
                }
            }
            .notify(
                11, notificationBuilderUseCase(
                    context = context,
                    contentTitle = context.getString(R.string.future_news_title),
                    contentText = context.getString(R.string.future_news_content),
                    channelName = "Messages",
                    channelId = "asmaul_husna_game",
                    surveyTime = System.currentTimeMillis(),
                    pendingIntent = PendingIntent.getActivity(
                        context, 11, Intent(
                            context,
                            AsmaGameActivity::class.java,
                        ), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            )
    }

    companion object
}
