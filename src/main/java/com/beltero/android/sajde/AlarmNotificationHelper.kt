/*
 * Builds and posts a prayer's notifications from a Bundle that carries "prayerId" (an int) and
 * "prayerTime" (epoch millis). Both public builders start from baseBuilder and then add their own
 * tap target. showAlarmNotification posts the reminder variant under one fixed id.
 * buildFullScreenAlarmNotification returns an ongoing alarm builder, which the caller posts or
 * attaches to a service. Every tap and close target is an activity PendingIntent whose request
 * code is derived from the prayer id.
 */
package com.beltero.android.sajde

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.notify.NotificationHelper
import com.beltero.android.sajde.adhan.AdhanAlarmScreenActivity
import java.text.DateFormat
import java.util.Date

/**
 * Notifications of a prayer alarm: the plain notification (sound and vibration come from the
 * prayer's channel), the full-screen one of the playing adhan, and the one left after it stops.
 */
object AlarmNotificationHelper {

    /**
     * Every plain prayer notification uses this id, so posting a new one replaces the one still
     * shown.
     */
    private const val ALARM_NOTIFICATION_ID = 1

    @JvmField
    val VIBRATION_PATTERN: LongArray? = longArrayOf(0, 500, 250, 500, 250, 500)

    /**
     * Posts the notification of a prayer, the way AlarmReceiver does when the adhan is not played.
     */
    @JvmStatic
    fun showAlarmNotification(context: Context, bundle: Bundle) {
        // A SecurityException thrown while posting is logged and swallowed, so the caller carries
        // on without a notification.
        try {
            NotificationManagerCompat.from(context)
                .notify(ALARM_NOTIFICATION_ID, buildNotificationWithStopIntent(context, bundle).build())
        } catch (e: SecurityException) {
            logging.Logger.log(e)
        }
    }

    /**
     * The notification of the foreground AlarmService: opens the adhan screen full-screen and offers
     * a stop action.
     */
    @JvmStatic
    fun buildFullScreenAlarmNotification(context: Context, bundle: Bundle, isAdhan: Boolean): NotificationCompat.Builder {
        // A missing "prayerId" reads as 0, which gives request codes 10 and 20.
        val prayerId = bundle.getInt("prayerId")
        val screenIntent = Intent(context, AdhanAlarmScreenActivity::class.java)
            .putExtras(bundle)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        // Request code 10 + prayerId gives each prayer its own screen PendingIntent; for example,
        // prayer 3 uses 13. FLAG_UPDATE_CURRENT refreshes its extras with the latest bundle.
        val screen = PendingIntent.getActivity(
            context, 10 + prayerId, screenIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = baseBuilder(context, bundle, NotificationHelper.getInstance().getOrCreateChannelId(context, bundle))
            .setOngoing(true)
            .setAutoCancel(false)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .addAction(0, context.getString(R.string.close), stopIntent(context, "STOP_ALARM", prayerId))
        // Only the adhan gets the screen as its full-screen intent and tap target. A plain alarm's
        // tap goes to the same stop target as the close action.
        if (isAdhan) {
            builder.setFullScreenIntent(screen, true).setContentIntent(screen)
        } else {
            builder.setContentIntent(stopIntent(context, "STOP_ALARM", prayerId))
        }
        return builder
    }

    /**
     * The notification of a prayer whose tap only opens the app.
     */
    @JvmStatic
    fun buildNotificationWithStopIntent(context: Context, bundle: Bundle): NotificationCompat.Builder {
        val prayerId = bundle.getInt("prayerId")
        return baseBuilder(context, bundle, NotificationHelper.getInstance().getOrCreateChannelId(context, bundle))
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setContentIntent(stopIntent(context, "STOP_NOTIFICATION", prayerId))
    }

    /**
     * Sets the look both variants share: the prayer name as title, the prayer time in the device's
     * short time format as text and as the shown timestamp, maximum priority and public
     * visibility.
     */
    private fun baseBuilder(context: Context, bundle: Bundle, channelId: String?): NotificationCompat.Builder {
        val prayerId = bundle.getInt("prayerId")
        // A missing "prayerTime" reads as 0, so the shown time falls back to the epoch.
        val prayerTime = bundle.getLong("prayerTime")
        val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(prayerTime))
        // A null channel id falls back to the "Messages" channel.
        return NotificationCompat.Builder(context, channelId ?: "Messages")
            .setSmallIcon(R.drawable.ic_stat_logo)
            .setColor(ContextCompat.getColor(context, R.color.logo_color))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentTitle(AppUtils.getPrayerName(context, prayerId, false))
            .setContentText(time)
            .setWhen(prayerTime)
            .setShowWhen(true)
    }

    /**
     * Opens InitActivity with "stop_service" set to the action and clears the activities above it.
     * Extras don't make PendingIntents distinct, so one prayer's STOP_ALARM and STOP_NOTIFICATION
     * intents share request code 20 + prayerId, and the one built last sets the extra.
     */
    private fun stopIntent(context: Context, action: String, prayerId: Int): PendingIntent {
        val intent = Intent(context, InitActivity::class.java)
            .putExtra("stop_service", action)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(
            context, 20 + prayerId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
