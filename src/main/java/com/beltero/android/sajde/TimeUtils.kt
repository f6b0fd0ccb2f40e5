package com.beltero.android.sajde

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Time helpers of the location code: durations in minutes as milliseconds, zone ids, and moving a
 * date to another zone with the same local fields.
 */
object TimeUtils {

    @JvmStatic
    fun toMillis(minutes: Double): Long = (minutes * 60_000L).toLong()

    @JvmStatic
    fun minutes(minutes: Double): Long = toMillis(minutes)

    @JvmStatic
    fun parseTimeZone(timeZoneId: String?): DateTimeZone =
        if (timeZoneId.isNullOrBlank()) DateTimeZone.getDefault() else AppUtils.getTimeZoneById(timeZoneId)

    /** The same local date and time in [zone], e.g. local midnight as midnight UTC. */
    @JvmStatic
    fun convertToZone(dateTime: DateTime, zone: DateTimeZone): DateTime = dateTime.withZoneRetainFields(zone)
}
