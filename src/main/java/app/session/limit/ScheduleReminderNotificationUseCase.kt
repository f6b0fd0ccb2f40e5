/*
 * Sets a wake-up alarm at the limit expiration time that broadcasts to the reminder receiver,
 * using an exact alarm where the platform allows it.
 */
package app.session.limit

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.cytedor.asmagame.notification.ReminderBroadcastReceiver

/**
 * Schedules the reminder-notification alarm.
 */
class ScheduleReminderNotificationUseCase(private val context: Context, private val limitExpirationTimeUseCase: GetLimitExpirationTimeUseCase) : Function0<Unit> {

    fun scheduleReminder() {
        val intent = Intent(context, ReminderBroadcastReceiver::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
        // the earlier alarm instead of adding another. From Android 12 a mutability flag is
        // required.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The value is in epoch milliseconds, the clock that RTC_WAKEUP uses.
        val triggerTime = limitExpirationTimeUseCase()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12, exact alarms need permission; without it, the inexact set lets the
            // system delay delivery.
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            }
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        }
    }

    override operator fun invoke() {
        scheduleReminder()
    }
}
