package com.beltero.android.sajde.start

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowSystem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The host's alarm service. Android has one behind every context's AlarmManager; Robolectric keeps each
 * AlarmManager's alarms apart (the app sets some through its device-protected storage context, e.g. the game
 * reminder), so every AlarmManager is listed here, a cancel reaches them all and the alarm step takes the next
 * alarm among them.
 */
@Implements(AlarmManager::class)
class StartAlarms : ShadowAlarmManager() {
    init {
        all += this
    }

    @Implementation
    override fun cancel(operation: PendingIntent) = all.forEach { it.cancelHere(operation) }

    private fun cancelHere(operation: PendingIntent) = super.cancel(operation)

    companion object {
        private val all = CopyOnWriteArrayList<StartAlarms>()

        /** The next alarm set through any context, with the AlarmManager that holds it. */
        fun next(): Pair<ShadowAlarmManager, ShadowAlarmManager.ScheduledAlarm>? =
            all.mapNotNull { s -> s.peekNextScheduledAlarm()?.let { s to it } }.minByOrNull { it.second.triggerAtTime }

        /** Every alarm due now (by its own clock), with its AlarmManager: Android hands these on together. */
        fun due(): List<Pair<ShadowAlarmManager, ShadowAlarmManager.ScheduledAlarm>> = all.flatMap { s -> s.scheduledAlarms.map { s to it } }
            .filter { (_, a) -> a.triggerAtTime <= if (a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP) ShadowSystem.currentTimeMillis() else SystemClock.elapsedRealtime() }

        /** Every alarm set now, through any context (the alarms step lists them). */
        fun scheduled(): List<ShadowAlarmManager.ScheduledAlarm> = all.flatMap { it.scheduledAlarms }
    }
}
