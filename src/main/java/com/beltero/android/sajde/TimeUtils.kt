package com.beltero.android.sajde

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.concurrent.TimeUnit

/** Durations and time zones of the prayer-time data. */
object TimeUtils {
    /** Milliseconds in the given number of minutes. */
    fun minutes(minutes: Double): Long = (minutes * TimeUnit.MINUTES.toMillis(1)).toLong()

    /** The zone with the given id; an unknown or missing id gives the device's zone. */
    fun parseTimeZone(id: String?): DateTimeZone =
        try {
            if (id.isNullOrEmpty()) DateTimeZone.getDefault() else DateTimeZone.forID(id)
        } catch (e: IllegalArgumentException) {
            DateTimeZone.getDefault()
        }

    /** The same wall-clock date and time, placed in the given zone. */
    fun convertToZone(dateTime: DateTime, zone: DateTimeZone): DateTime =
        dateTime.withZoneRetainFields(zone)
}
