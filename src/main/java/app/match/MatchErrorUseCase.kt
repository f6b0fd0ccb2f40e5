/*
 * Undoes a wrong pair pick: both chosen cards are reset to unselected with no error mark, the
 * level is copied around the new card list, and the first card's name is logged as visited while
 * the accuracy tracker counts a mismatch.
 */
package app.match

import app.cytedor.asmagame.domain.usecase.accuracy.AccuracyCalculatorUseCase
import app.game.ScreenState
import app.names.NameStore

class MatchErrorUseCase(
    private val leitnerSystem: NameStore,
) : (ScreenState.Game, Int, Int, AccuracyCalculatorUseCase) -> ScreenState.Game {
    override fun invoke(
        screen: ScreenState.Game,
        firstIndex: Int,
        secondIndex: Int,
        accuracyCalculatorUseCase: AccuracyCalculatorUseCase,
    ): ScreenState.Game {
        val state = screen.state
        val items = state.currentLevel.cards.toMutableList()
        val firstName = items[firstIndex].name
        items[firstIndex] = items[firstIndex].copy(selected = false, showError = false)
        items[secondIndex] = items[secondIndex].copy(selected = false, showError = false)

        val newState = state.copy(currentLevel = state.currentLevel.copy(items, null, -1, null, null))
        // Only the first card's name id reaches the store.
        leitnerSystem.recordVisit(firstName.id)
        accuracyCalculatorUseCase.recordMismatch()

        return screen.copy(state = newState)
    }
}
