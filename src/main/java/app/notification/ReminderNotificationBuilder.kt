/*
 * Builds reminder notifications. invoke registers the channel on Android 8.0 and later, then
 * passes its arguments to buildNotification. buildNotification fills a NotificationCompat builder
 * with fixed styling plus the caller's title, text, timestamp and tap intent. On those versions a
 * notification needs an existing channel, so invoke is the path that creates it first.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import notification.NotificationBuilder
import com.beltero.android.sajde.R

class ReminderNotificationBuilder : NotificationBuilder {
        /**
         * setAutoCancel removes the notification once it is tapped, and setShowWhen displays
         * whenMillis as its time. PRIORITY_HIGH matters only below API 26, where there is no
         * channel importance.
         */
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
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(context, R.color.notification_color))
                .setSmallIcon(R.drawable.ic_notification)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setGroup(group)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentTitle(title)
                .setContentText(description)
                .setWhen(whenMillis)
                .setContentIntent(clickIntent)
                .build()

    
    /**
     * Creates the channel when needed, then builds the notification grouped under the channel id.
     */
    operator fun invoke(
        context: Context,
        contentTitle: String,
        contentText: String,
        channelName: String,
        channelId: String,
        surveyTime: Long,
        pendingIntent: PendingIntent,
    ): Notification {
        // Creating a channel whose id is already registered does not reset the importance the user
        // chose, so repeating this on every call keeps that choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Passing channelId twice makes the group key equal to the channel id, and surveyTime
        // becomes the shown timestamp.
        return buildNotification(context, contentTitle, contentText, channelId, channelId, surveyTime, pendingIntent)
    }
}
