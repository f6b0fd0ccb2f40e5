/*
 * Stores today's start-of-day timestamp as a streak day, then returns what hasStreakDay reports
 * for the previous count plus one.
 */
package streaks.usecase

import repository.StreakDaysRepository
import repository.StreaksRepository

class StreakUpdateUseCase(
    private val streaksRepository: StreaksRepository,
    private val streakDaysRepository: StreakDaysRepository,
    private val getCurrentDateUseCase: GetCurrentDateUseCase,
) {
    suspend fun updateStreak(): Boolean {
        // Read before the insert so the check uses the count from before today was added: with 4
        // stored, it asks about 5.
        val prevStreakCount = streaksRepository.getStreakCount()

        // Update streak days repository
        val (nowDate, nowDateTimeZone) = getCurrentDateUseCase()
        val dayStart = nowDate.toDateTimeAtStartOfDay(nowDateTimeZone).millis
        streakDaysRepository.insertStreak(dayStart)

        return streaksRepository.hasStreakDay(prevStreakCount + 1)
    }
}
