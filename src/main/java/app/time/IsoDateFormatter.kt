/*
 * Converts ISO-8601 text to epoch milliseconds and back, printing the full date-time with
 * milliseconds and zone offset.
 */
package app.time

import org.joda.time.format.ISODateTimeFormat

class IsoDateFormatter {
    private val dateTimeFormatter = ISODateTimeFormat.dateTime()
    private val dateTimeParser = ISODateTimeFormat.dateTimeParser()

    fun parseToMillis(datetime: String): Long =
        dateTimeParser.parseMillis(datetime)

    fun formatMillis(millis: Long): String =
        dateTimeFormatter.print(millis)
}
