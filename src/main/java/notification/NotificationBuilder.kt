/*
 * Implementations turn a title, a text, a channel, a group key, a timestamp and a tap intent into
 * a ready Notification for the given context.
 */
package notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context

/**
 * Builds one notification for a channel.
 */
interface NotificationBuilder {
    fun buildNotification(
        context: Context,
        title: String,
        description: String,
        channelId: String,
        group: String,
        whenMillis: Long,
        clickIntent: PendingIntent,
    ): Notification
}
