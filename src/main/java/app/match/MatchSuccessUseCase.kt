/*
 * Applies a correct pair pick: both chosen cards are marked selected, hidden and correctlyMatched,
 * the level is copied around the new card list, and the matched name is passed to the store's
 * prefetch while the accuracy tracker counts a match.
 */
package app.match

import app.cytedor.asmagame.domain.usecase.accuracy.AccuracyCalculatorUseCase
import app.game.ScreenState
import app.names.NameStore

class MatchSuccessUseCase(
    private val leitnerSystem: NameStore,
) {
    suspend fun applySuccess(
        screen: ScreenState.Game,
        firstIndex: Int,
        secondIndex: Int,
        accuracyCalculatorUseCase: AccuracyCalculatorUseCase,
    ): ScreenState.Game {
        val currentState = screen.state
        val updated = currentState.currentLevel.cards.toMutableList()
        val matchedName = updated[firstIndex].name

        updated[firstIndex] =
            updated[firstIndex].copy(
                selected = true,
                visible = false,
                correctlyMatched = true,
            )
        updated[secondIndex] =
            updated[secondIndex].copy(
                selected = true,
                visible = false,
                correctlyMatched = true,
            )

        var nextState = currentState.copy(currentLevel = currentState.currentLevel.copy(updated, null, -1, null, null))
        // Unlike the error path's recordVisit, which takes a name id, prefetchFor receives the
        // first card's whole name object.
        leitnerSystem.prefetchFor(matchedName)
        accuracyCalculatorUseCase.recordMatch()
        return screen.copy(state = nextState)
    }
}
