/*
 * Answers whether a streak was recorded on a given date or on today. It turns the day into an
 * inclusive millisecond range and asks the repository for a streak inside it.
 */
package streaks.usecase

import java.util.TimeZone
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import repository.StreakDaysRepository

class StreakDaysInteractor(
    private val streakDaysRepository: StreakDaysRepository,
    private val getDailyTimestampsUseCase: DailyTimestampsUseCase,
    private val getCurrentDateUseCase: GetCurrentDateUseCase,
) {
    suspend fun getStreakDaysForDate(date: LocalDate): Boolean {
        // Uses the JVM default zone, while the today variant uses the zone returned with the
        // current date. The two answers can differ when those zones differ.
        val dateTimeZone = DateTimeZone.forID(TimeZone.getDefault().id)
        val (dayStart, dayEnd) = getDailyTimestampsUseCase(date, dateTimeZone)
        return streakDaysRepository.hasStreakBetween(dayStart, dayEnd)
    }

    suspend fun getStreakDaysForToday(): Boolean {
        val (nowDate, nowDateTimeZone) = getCurrentDateUseCase()
        val (dayStart, dayEnd) = getDailyTimestampsUseCase(nowDate, nowDateTimeZone)
        return streakDaysRepository.hasStreakBetween(dayStart, dayEnd)
    }
}
