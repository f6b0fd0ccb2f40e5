package app.match

import app.cytedor.asmagame.domain.usecase.accuracy.AccuracyCalculatorUseCase
import app.game.ScreenState
import app.game.isMatchPending
import kotlinx.coroutines.delay

internal class MatchFeedbackUseCase(
    private val successUseCase: MatchSuccessUseCase,
    private val errorUseCase: MatchErrorUseCase,
) {
    companion object {
        private const val MATCH_HANDLING_DELAY = 200L
        private const val MATCH_FEEDBACK_DELAY = 800L
        private const val MATCH_SUCCESS_DELAY = 150L
    }

    suspend fun evaluate(
        screen: ScreenState.Game,
        firstIndex: Int,
        secondIndex: Int,
        accuracyCalculatorUseCase: AccuracyCalculatorUseCase,
    ): ScreenState.Game {
        // A mismatch waits 200 + 800 = 1000 ms in total, and a match waits 200 + 150 = 350 ms.
        delay(MATCH_HANDLING_DELAY)
        // Reads the screen passed in, so state changes during the delay are not seen.
        if (!screen.state.isMatchPending) {
            delay(MATCH_FEEDBACK_DELAY)
            return errorUseCase(screen, firstIndex, secondIndex, accuracyCalculatorUseCase)
        } else {
            delay(MATCH_SUCCESS_DELAY)
            return successUseCase.applySuccess(screen, firstIndex, secondIndex, accuracyCalculatorUseCase)
        }
    }
}
