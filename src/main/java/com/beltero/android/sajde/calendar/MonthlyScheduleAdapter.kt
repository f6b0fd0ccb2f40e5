/*
 * Holds the list of per-day rows for one month together with the shared state those rows read
 * while binding: the time formatter, the schedule helper that supplies per-prayer adjustments, the
 * start of today, and the displayed year, month and time zone. configure must run before any row
 * binds, because the lateinit fields throw when read unset.
 */
package com.beltero.android.sajde.calendar

import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerTimeSchedule
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import eu.davidea.flexibleadapter.FlexibleAdapter

/*
 * Adapter class for holding the list of monthly prayer time items.
 */
internal class MonthlyScheduleAdapter
    (private val items: List<MonthlyScheduleItem>) : FlexibleAdapter<MonthlyScheduleItem>(items, null, false) {
    // stuff needed for binding
    lateinit var dateFormat: DateTimeFormatter
    lateinit var timeHelper: PrayerTimeSchedule
    lateinit var currentDateTimeAtStartOfDayLocal: LocalDateTime
    
    private var dayOffsetEnabled: Boolean = false
    private var dayOffset: Int = 0
    
    // Expected to be 1 to 12, since rows pass it directly to Joda's LocalDateTime and subtract one
    // only for GregorianCalendar.
    var month: Int = 0
        private set
    var year: Int = 0
        private set
    
    lateinit var timeZone: DateTimeZone
    
    // set up some properties which will be relevant across all days here
    fun configure(
        currentDateTimeAtStartOfDayLocal: LocalDateTime,
        dayOffsetEnabled: Boolean,
        timeHelper: PrayerTimeSchedule,
        year: Int,
        month: Int,
        timeZone: DateTimeZone
    ) {
        this.currentDateTimeAtStartOfDayLocal = currentDateTimeAtStartOfDayLocal
        this.dayOffsetEnabled = dayOffsetEnabled
        // Zero when enabled, otherwise one dp in pixels made negative, so a dpToPx result of 3
        // gives -3.
        this.dayOffset = if (dayOffsetEnabled) 0 else AppUtils.dpToPx(1.0) * -1
        this.dateFormat = DateTimeFormat.forPattern(AppUtils.getTimeFormatPattern())
        this.timeHelper = timeHelper
        this.year = year
        this.month = month
        this.timeZone = timeZone
    }
}
