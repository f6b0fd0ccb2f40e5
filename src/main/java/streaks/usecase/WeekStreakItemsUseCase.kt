/*
 * Builds one titled entry with an icon for each date from GetAllWeekDaysUseCase. Each list
 * position is passed as the day index that StreakDayIconUseCase compares with today. The two
 * methods differ only in whether today's icon is left empty.
 */
package streaks.usecase

import app.game.StreakDayData
import org.joda.time.LocalDate

class WeekStreakItemsUseCase(
    private val getAllWeekDaysUseCase: GetAllWeekDaysUseCase,
    private val getWeekdayTitleUseCase: WeekdayTitleUseCase,
    private val streakDayIconUseCase: StreakDayIconUseCase,
) {
    suspend fun getStreakWeekItems(): List<StreakDayData> {
        // Position 0 must be Monday for the index to line up with today's position; here today
        // always shows empty.
        return getAllWeekDaysUseCase().mapIndexed { index: Int, date: LocalDate ->
            StreakDayData(
                title = getWeekdayTitleUseCase(date),
                iconState = streakDayIconUseCase.getStreakDayIcon(
                    date = date,
                    dayIndex = index,
                    hideIfToday = true
                )
            )
        }
    }

    /**
     * Today gets a real Success or Fail icon here, because hideIfToday keeps its default.
     */
    suspend fun getStreakWeekItemsWithoutFallback(): List<StreakDayData> {
        return getAllWeekDaysUseCase().mapIndexed { index: Int, date: LocalDate ->
            StreakDayData(
                title = getWeekdayTitleUseCase(date),
                iconState = streakDayIconUseCase.getStreakDayIcon(
                    date = date,
                    dayIndex = index,
                )
            )
        }
    }
}
