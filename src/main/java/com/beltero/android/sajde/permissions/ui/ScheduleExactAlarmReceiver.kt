/*
 * Once the base receiver's onReceive has run, it asks the injected PrayerAlarmScheduler to
 * schedule alarms; it does not read the intent.
 */
package com.beltero.android.sajde.permissions.ui

import android.content.Context
import android.content.Intent
import com.beltero.android.sajde.PrayerAlarmScheduler
import javax.inject.Inject
import receiver.BaseBroadcastReceiver

class ScheduleExactAlarmReceiver : BaseBroadcastReceiver() {
    @Inject lateinit var timeManager: PrayerAlarmScheduler

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        timeManager.schedule()
    }
}
