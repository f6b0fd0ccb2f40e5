package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import notification.NotificationBuilder
import com.beltero.android.sajde.R

/**
 * Hands the reminder category, VISIBILITY_PUBLIC, the app notification colour and icon, and the
 * caller's title, text, group, timestamp and click intent to a NotificationCompat builder for
 * channelId.
 */
class ReminderNotificationBuilder : NotificationBuilder {
        override fun buildNotification(
            context: Context,
            title: String,
            description: String,
            channelId: String,
            group: String,
            whenMillis: Long,
            clickIntent: PendingIntent,
        ): Notification =
            NotificationCompat.Builder(context, channelId)
                .D(1)
                .M(NotificationCompat.VISIBILITY_PUBLIC)
                .j(ContextCompat.getColor(context, R.color.notification_color))
                .G(R.drawable.ic_notification)
                .h(NotificationCompat.CATEGORY_REMINDER)
                .f(true)
                .F(true)
                .u(group)
                .g(1)
                .n(title)
                .m(description)
                .N(whenMillis)
                .l(clickIntent)
                .b()

    }
