/*
 * Arms and cancels the AlarmManager alarms for prayer notifications, for widget refreshes at the
 * current prayer's time and at the next midnight, and for a configurable daily reminder. The
 * public schedule entry point checks that PrayerManager has a location and calculation method,
 * loads today's stored prayer times, and arms per-prayer broadcasts to AlarmReceiver built from a
 * PrayerTimeSchedule. Each alarm is a broadcast PendingIntent keyed by its component, action and
 * request code, so the cancel helpers rebuild the same keys without extras to remove earlier
 * alarms. Every scheduler cancels its previous alarm before arming a new one, and AlarmManager
 * failures are reported or logged rather than thrown.
 */
package com.beltero.android.sajde

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.nav.NavigationHelper
import app.notify.CrashReporter
import app.notify.PrayerManager
import app.settings.SettingsStore
import com.beltero.android.sajde.rendator.util.RendaTorReminderReceiver
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.models.PrayerTimeEntity
import com.beltero.android.sajde.widgets.WidgetUpdateReceiver
import logging.Logger
import org.joda.time.DateTime
import org.joda.time.DateTimeFieldType
import org.joda.time.DateTimeZone

/**
 * Request codes in use: 0 to 5 for prayer slots, 100 for the midnight widget update, 101 for the
 * prayer-time widget update, 234 for the alarm-clock show intent, and 0 for the reminder, which
 * does not clash because its target receiver differs.
 */
class PrayerAlarmScheduler(
    private val context: Context,
    private val preferences: Preferences,
    private val rendaTorPreferences: SettingsStore
) {

    /**
     * A safe cast, so if the service is unavailable every alarm call below becomes a no-op instead
     * of crashing.
     */
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

    /**
     * The context parameter is used only for the exact-alarm permission check; the alarm itself
     * goes through the manager obtained from the constructor's context.
     */
    fun scheduleMidnightUpdate(context: Context) {
        cancelMidnightUpdate()
        // Start of the next day in the zone of AppUtils.now(), e.g. 23:15 becomes 00:00 of the
        // following day.
        val time = AppUtils.now().plusDays(1).withTimeAtStartOfDay()
        val intent = createMidnightUpdateIntent()
        try {
            // On S and later an exact alarm is used only when the exact-alarm permission is
            // granted, otherwise an inexact set that the system may delay; older versions always
            // use setExact.
            if (AppUtils.isAtLeastS()) {
                if (AppUtils.canScheduleExactAlarms(context)) {
                    alarmManager?.setExact(
                        AlarmManager.RTC_WAKEUP,
                        time.millis,
                        intent
                    )
                } else {
                    alarmManager?.set(
                        AlarmManager.RTC_WAKEUP,
                        time.millis,
                        intent
                    )
                }
            } else {
                alarmManager?.setExact(
                    AlarmManager.RTC_WAKEUP,
                    time.millis,
                    intent
                )
            }
        } catch (e: Exception) {
            // Failures are sent to the crash reporter, so the caller continues without a midnight
            // refresh.
            CrashReporter.recordException(e)
        }
    }

    /**
     * Arms the widget refresh for the time of schedule.currentPrayer, replacing any earlier one
     * under request code 101.
     */
    private fun scheduleprayerTimeUpdate(schedule: PrayerTimeSchedule) {
        cancelPrayerTimeUpdate()
        val intent: PendingIntent? = createPrayerTimeUpdateIntent()
        if (intent == null) return
        try {
            if (AppUtils.isAtLeastS()) {
                if (AppUtils.canScheduleExactAlarms(context)) {
                    alarmManager?.setExact(
                        AlarmManager.RTC_WAKEUP,
                        schedule.currentPrayer!!.time.millis,
                        intent
                    )
                } else {
                    alarmManager?.set(
                        AlarmManager.RTC_WAKEUP,
                        schedule.currentPrayer!!.time.millis,
                        intent
                    )
                }
            } else {
                alarmManager?.setExact(
                    AlarmManager.RTC_WAKEUP,
                    schedule.currentPrayer!!.time.millis,
                    intent
                )
            }
        } catch (e: Exception) {
            CrashReporter.recordException(e)
        }
    }

    private fun cancelPrayerAlarms() {
        // Six request codes, matching slot indices 0 to 5 used by setPrayerAlarms; the first
        // failure stops the loop, leaving later codes armed.
        for (id in 0..5) {
            try {
                // Null schedule and slot add no extras; PendingIntent matching ignores extras, so
                // the same action, receiver and request code still identify the armed alarm.
                val intent: PendingIntent? = createPrayerAlarmIntent(null, null, id)
                if (intent != null) {
                    alarmManager?.cancel(intent)
                }
            } catch (e: Exception) {
                Logger.error( e)
                break
            }
        }
    }

    /**
     * Removes the alarm under request code 100 with the midnight action; errors are only logged.
     */
    private fun cancelMidnightUpdate() {
        try {
            val intent: PendingIntent? = createMidnightUpdateIntent()
            if (intent != null) {
                alarmManager?.cancel(intent)
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * Same as cancelMidnightUpdate but for request code 101 and the prayer-time action.
     */
    private fun cancelPrayerTimeUpdate() {
        try {
            val intent: PendingIntent? = createPrayerTimeUpdateIntent()
            if (intent != null) {
                alarmManager?.cancel(intent)
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * Public so callers can switch the reminder off; scheduleAlarms never cancels it when the
     * setting is disabled.
     */
    fun cancelRendaTorReminder() {
        try {
            val intent: PendingIntent? = createRendaTorReminderIntent()
            if (intent != null) {
                alarmManager?.cancel(intent)
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * Leaves the daily reminder untouched; only prayer alarms and both widget updates are removed.
     */
    fun cancelAllAlarms() {
        cancelPrayerAlarms()
        cancelMidnightUpdate()
        cancelPrayerTimeUpdate()
    }

    /**
     * A null bundle means no previous prayer is known, so the schedule is built from -1 and 0.
     */
    fun schedule(bundle: Bundle? = null) {
        scheduleAlarms(bundle)
    }

    private fun scheduleAlarms(bundle: Bundle?) {
        Logger.debug("scheduleInternal")
        val prayerManager = PrayerManager.getInstance()
        // Without both a location and a calculation method nothing is scheduled or cancelled.
        if (prayerManager.hasLocation() && prayerManager.hasCalculationMethod()) {
            // Defaults describe "no previous prayer"; a bundle supplies the prayer that just fired
            // so the schedule can start from it.
            var oldPrayerId = -1
            var oldPrayerTime: Long = 0
            if (bundle != null) {
                oldPrayerId = bundle.getInt("oldPrayerId", -1)
                oldPrayerTime = bundle.getLong("oldPrayerTime", 0)
            }
            // calculationMethodId is asserted non-null, relying on hasCalculationMethod just
            // checked above.
            val todaysPrayerTime: PrayerTimeEntity? = PrayerTimeEntity.getTodaysPrayerTime(
                prayerManager.geoLocationId,
                prayerManager.calculationMethodId!!
            )
            val time = AppUtils.now()

            // Prayer alarms and both widget update alarms are set only when stored times exist for
            // today.
            if (todaysPrayerTime != null) {
                setPrayerAlarms(oldPrayerId, oldPrayerTime)
            }

            // if we don't have any prayer time for today, update the widget and request prayer times
            if (todaysPrayerTime == null) {
                // Refreshes the widget right away so it reflects the missing data while new times
                // are requested.
                sendWidgetUpdate(context)
                prayerManager.prayerScheduler?.refreshPrayerTimes(false, true)
                return
            }

            // if we are in the last days of the year, check if prayers for next year exist
            // if not ask for next year prayer times
            if (time.monthOfYear == 12 && time.dayOfMonth > 25) {
                // Runs only on days 26 to 31 of month 12, so the next year's data is checked
                // during the last few days of the year.
                val nextYear = time.plusYears(1).year
                // Both bounds are midnight in UTC, independent of the zone of AppUtils.now(); only
                // start is used for the lookup, end is only logged.
                val start = DateTime(nextYear, 1, 1, 0, 0, 0, 0, DateTimeZone.UTC)
                val end = DateTime(nextYear + 1, 1, 1, 0, 0, 0, 0, DateTimeZone.UTC)
                Logger.debug("nextYear, start: %s, end: %s", start, end)
                val nextYearPrayer: PrayerTimeEntity? = PrayerTimeEntity.getPrayerTimeForDate(
                    prayerManager.geoLocationId,
                    prayerManager.calculationMethodId!!, start
                )
                // A fetch is requested only when no entry exists for the first day of next year.
                if (nextYearPrayer == null) {
                    prayerManager.prayerScheduler?.fetchPrayerTimesForMethod(nextYear)
                }
            }

            // The reminder is re-armed on every scheduling pass while enabled, replacing the
            // previous one.
            if (rendaTorPreferences.dailyReminderEnabled) {
                scheduleRendaTorReminder()
            }

        }
    }

    /**
     * Does nothing further unless the schedule yields both a current and a next prayer with valid
     * indices; in that case stored next-prayer data is neither updated nor cleared.
     */
    private fun setPrayerAlarms(prayerId: Int, prayerTime: Long) {
        Logger.debug("setAlarmForPrayer")
        cancelPrayerAlarms()
        // Built from the prayer that just fired, or from -1 and 0 when there is none.
        val schedule = PrayerTimeSchedule(prayerId, prayerTime)
        val nextPrayer = schedule.nextPrayer
        if (nextPrayer != null) {
            val currentPrayer = schedule.currentPrayer
            if (currentPrayer != null && nextPrayer.index != -1 && currentPrayer.index != -1) {
                // One try covers the whole loop, so an exception on one slot skips the remaining
                // slots, but the next-prayer bookkeeping below still runs.
                try {
                    // The list position is the request code, so slot i replaces whatever alarm was
                    // armed under code i.
                    for (i in schedule.upcomingPrayers.indices) {
                        val slot = schedule.upcomingPrayers[i]
                        if (slot != null && slot.index != -1) {
                            // Years of 1970 or earlier mark an empty time near the epoch, and such
                            // slots are skipped.
                            if (slot.time.get(DateTimeFieldType.year()) > 1970) {
                                val intent = createPrayerAlarmIntent(schedule, slot, i)
                                Logger.debug("setAlarmForPrayer set at " + slot.time + ", delta=" + schedule.adjustMinutes[slot.index])
                                if (AppUtils.isAtLeastS()) {
                                    if (AppUtils.canScheduleExactAlarms(context)) {
                                        // An alarm clock is shown to the user and fires even in
                                        // idle mode; createShowActivityIntent is what the system
                                        // opens when that alarm is tapped.
                                        if (preferences.isUseAlarmClock) {
                                            alarmManager?.setAlarmClock(
                                                AlarmManager.AlarmClockInfo(slot.time.millis, createShowActivityIntent()),
                                                intent
                                            )
                                        } else {
                                            alarmManager?.setExactAndAllowWhileIdle(
                                                AlarmManager.RTC_WAKEUP,
                                                slot.time.millis,
                                                intent
                                            )
                                        }
                                    } else {
                                        // Without the exact-alarm permission the prayer alarm
                                        // falls back to an inexact set and ignores the alarm clock
                                        // preference.
                                        alarmManager?.set(
                                            AlarmManager.RTC_WAKEUP,
                                            slot.time.millis,
                                            intent
                                        )
                                    }
                                } else if (AppUtils.isAtLeastMarshmallow()) {
                                    // From Marshmallow up to before S no permission check is
                                    // needed, so the preference alone picks alarm clock or
                                    // exact-while-idle.
                                    if (preferences.isUseAlarmClock) {
                                        alarmManager?.setAlarmClock(
                                            AlarmManager.AlarmClockInfo(slot.time.millis, createShowActivityIntent()),
                                            intent
                                        )
                                    } else {
                                        alarmManager?.setExactAndAllowWhileIdle(
                                            AlarmManager.RTC_WAKEUP,
                                            slot.time.millis,
                                            intent
                                        )
                                    }
                                } else {
                                    // Below Marshmallow the plain exact alarm is used.
                                    alarmManager?.setExact(
                                        AlarmManager.RTC_WAKEUP,
                                        slot.time.millis,
                                        intent
                                    )
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Reported, not rethrown, so the caller's scheduling continues.
                    CrashReporter.recordException(e)
                }

                // The stored next prayer is written only for a plausible time; otherwise the old
                // value is cleared below so the widget does not show a stale prayer.
                if (nextPrayer.time != null) {
                    if (nextPrayer.time.get(DateTimeFieldType.year()) > 1970) {
                        // Stored before the widget broadcast so the refreshed widget reads the new
                        // next prayer.
                        preferences.setNextPrayer(nextPrayer.index, nextPrayer.time.millis)
                        sendWidgetUpdate(context)
                        scheduleprayerTimeUpdate(schedule)
                        scheduleMidnightUpdate(context)
                        return
                    }
                }

                preferences.clearNextPrayer()
            }
        }

    }

    /**
     * Replaces any pending reminder, then arms one for the next occurrence of the configured
     * minute of the day.
     */
    fun scheduleRendaTorReminder() {
        cancelRendaTorReminder()
        val intent: PendingIntent? = createRendaTorReminderIntent()
        if (intent == null) return
        // reminder time is stored as minutes of the day
        val reminderTime = rendaTorPreferences.dailyReminderTime
        // For example 450 minutes gives hour 7 and minute 30.
        val hourOfDay = reminderTime / 60
        val minute = reminderTime % 60
        // Uses DateTime.now() directly rather than AppUtils.now() as the rest of the class does.
        val now = DateTime.now()
        val time = now.withTime(hourOfDay, minute, 0, 0)
        // if the time has already passed today, remind tomorrow
        val alarmTime = if (time.isBefore(null)) {
            Logger.debug(
                "RendaTorDailyReminder set for tomorrow hour: %s, minute: %s",
                hourOfDay,
                minute
            )
            // isBefore(null) compares with the current instant in Joda-Time, so at 08:00 a 07:30
            // reminder moves to 07:30 on the next day.
            time.plusDays(1).millis
        } else {
            Logger.debug(
                "RendaTorDailyReminder set for today hour: %s, minute: %s",
                hourOfDay,
                minute
            )
            time.millis
        }
        // Same version and permission split as the midnight update, without the alarm clock
        // option.
        try {
            if (AppUtils.isAtLeastS()) {
                if (AppUtils.canScheduleExactAlarms(context)) {
                    alarmManager?.setExact(
                        AlarmManager.RTC_WAKEUP,
                        alarmTime,
                        intent
                    )
                } else {
                    alarmManager?.set(
                        AlarmManager.RTC_WAKEUP,
                        alarmTime,
                        intent
                    )
                }
            } else {
                alarmManager?.setExact(
                    AlarmManager.RTC_WAKEUP,
                    alarmTime,
                    intent
                )
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * Request code 0 does not collide with prayer slot 0 because the target receiver differs, and
     * receiver plus request code identify the PendingIntent.
     */
    private fun createRendaTorReminderIntent(): PendingIntent? {
        val intent = Intent(context, RendaTorReminderReceiver::class.java).apply {
            // Extras are not part of PendingIntent identity, so FLAG_UPDATE_CURRENT swaps in a new
            // random value on each call.
            putExtra("EXTRA_NAME", NavigationHelper.randomIndex())
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Called with real arguments to arm a slot, and with nulls only to rebuild the key for
     * cancellation.
     */
    private fun createPrayerAlarmIntent(
        schedule: PrayerTimeSchedule?,
        slot: PrayerTimeSchedule.PrayerSlot?,
        requestCode: Int
    ): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            action = "com.beltero.android.sajde.ACTION_DALTARA_ALARM"
            if (schedule != null && slot != null) {
                putExtra("prayerId", slot.index)
                putExtra("prayerTime", slot.time.millis)
                // adjustMinutes is indexed by prayer index, not by list position, and is asserted
                // non-null.
                putExtra("deltaMinutes", schedule.adjustMinutes!![slot.index])
            }
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // FLAG_UPDATE_CURRENT lets a later call for the same request code replace the extras of
        // the pending alarm.
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * The action separates this alarm from the prayer-time update, which targets the same
     * receiver.
     */
    private fun createMidnightUpdateIntent(): PendingIntent {
        val intent = Intent(context, WidgetUpdateReceiver::class.java).apply {
            action = "com.beltero.android.sajde.ACTION_WIDGET_UPDATE_AT_MIDNIGHT"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return PendingIntent.getBroadcast(
            context,
            100,
            intent,
            AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Request code 101 together with its own action keeps it apart from the midnight alarm.
     */
    private fun createPrayerTimeUpdateIntent(): PendingIntent {
        val intent = Intent(context, WidgetUpdateReceiver::class.java).apply {
            action = "com.beltero.android.sajde.ACTION_WIDGET_UPDATE_AT_PRAYER_TIME"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return PendingIntent.getBroadcast(
            context,
            101,
            intent,
            AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Used only as the show intent of AlarmClockInfo, opening InitActivity when the user taps the
     * upcoming alarm.
     */
    private fun createShowActivityIntent(): PendingIntent {
        return PendingIntent.getActivity(
                context,
                234,
                Intent(context, InitActivity::class.java),
                AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
            )
    }

    companion object {
        /**
         * A direct broadcast, not an alarm, so the widget refreshes at once; it needs only a
         * Context, which lets callers trigger it without a scheduler instance.
         */
        fun sendWidgetUpdate(context: Context) {
            Logger.debug("update widget now")
            val intent = Intent(context, WidgetUpdateReceiver::class.java).apply {
                action = "com.beltero.android.sajde.ACTION_WIDGET_UPDATE"
            }
            context.sendBroadcast(intent)
        }
    }
}
