/*
 * Turns a calendar date and a zone into the first and last millisecond of that day, as an
 * inclusive pair.
 */
package streaks.usecase

import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

class DailyTimestampsUseCase : (LocalDate, DateTimeZone) -> Pair<Long, Long> {
    override fun invoke(date: LocalDate, zone: DateTimeZone): Pair<Long, Long> {
        val dayDateTime = date.toDateTimeAtStartOfDay(zone)
        val dayStart = dayDateTime.millis
        // Taking one millisecond off the next day's start keeps the end inclusive and stops it
        // overlapping the following day.
        val dayEnd = dayDateTime.plusDays(1).minusMillis(1).millis
        return Pair(dayStart, dayEnd)
    }
}
