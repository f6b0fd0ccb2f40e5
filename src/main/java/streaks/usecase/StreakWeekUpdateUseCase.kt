/*
 * Refreshes a streaks screen state with the stored streak count and this week's icons, showing
 * both buttons. It then publishes the result through the shared MutableStateFlow.
 */
package streaks.usecase

import app.game.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import repository.StreaksRepository

class StreakWeekUpdateUseCase(
    private val streaksRepository: StreaksRepository,
    private val streakWeekdaysUseCase: WeekStreakItemsUseCase,
) {
    suspend fun updateWeekStreaks(state: ScreenState.Streaks, mutableState: MutableStateFlow<ScreenState>) {
        val preScreenState = state.state
        val postScreenState = preScreenState.copy(
            streakCount = streaksRepository.getStreakCount(),
            weekDays = streakWeekdaysUseCase.getStreakWeekItemsWithoutFallback(),
            continueButtonVisible = true,
            closeButtonVisible = true,
        )
        // The new value is built from the state passed in, not the flow's current value. Anything
        // written to the flow in the meantime is overwritten.
        mutableState.update {
            state.copy(postScreenState)
        }
    }
}
