/*
 * Builds the streaks screen from the stored streak count and the week's day items and publishes
 * it. After a short pause, it passes that screen and the shared state to the week update.
 */
package gameplay

import app.game.ScreenState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.streaks2.StreaksState
import repository.StreaksRepository
import streaks.usecase.StreakWeekUpdateUseCase
import streaks.usecase.WeekStreakItemsUseCase

class StreakScreenLoader(
    private val streaksRepository: StreaksRepository,
    private val streakWeekdaysUseCase: WeekStreakItemsUseCase,
    private val streakAnimationUseCase: StreakWeekUpdateUseCase
) {
    suspend fun loadStreaks(screenState: MutableStateFlow<ScreenState>) {
        val streakCount = streaksRepository.getStreakCount()

        val weekDays = streakWeekdaysUseCase.getStreakWeekItems()

        // The shown count is one below the stored count; for example, a stored 5 is shown as 4.
        val actualStreakCount = streakCount - 1

        val streakState = StreaksState(
            streakCount = actualStreakCount,
            weekDays = weekDays
        )

        val streakScreen = ScreenState.Streaks(streakState)

        screenState.update {
            streakScreen
        }

        // Waits 300 ms after publishing the first screen before the week update runs.
        delay(300)

        streakAnimationUseCase.updateWeekStreaks(state = streakScreen, mutableState = screenState)
    }
}
