/*
 * Chooses the icon for one weekday slot by comparing its index with today's position in a
 * Monday-first week. It asks the interactor only about past days and today.
 */
package streaks.usecase

import app.game.IconState
import org.joda.time.LocalDate

class StreakDayIconUseCase(
    private val checkPlayedOnDayUseCase: StreakDaysInteractor,
) {
    suspend fun getStreakDayIcon(date: LocalDate, dayIndex: Int, hideIfToday: Boolean = false): IconState {
        // Joda's dayOfWeek runs from Monday 1 to Sunday 7, so a Wednesday gives position 2.
        val currentDayPosition = LocalDate.now().dayOfWeek - 1
        val isAfterToday = dayIndex > currentDayPosition
        val isToday = dayIndex == currentDayPosition
        return when {
            isAfterToday -> IconState.Empty
            isToday && hideIfToday -> IconState.Empty
            else -> {
                val played = checkPlayedOnDayUseCase.getStreakDaysForDate(date)
                if (played) IconState.Success else IconState.Fail
            }
        }
    }
}
