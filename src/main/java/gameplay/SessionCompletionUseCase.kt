/*
 * Ends a play session. It tracks the streak, records the session and builds accuracy stats from
 * this session's accuracy. It then replaces whatever screen is showing with a results screen that
 * holds those stats, the answer counts and the streak result.
 */
package gameplay

import app.cytedor.asmagame.domain.usecase.accuracy.CalculateAccuracyStatsUseCase
import app.game.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.streaks2.ResultState
import app.session.limit.RecordSessionUseCase
import streaks.usecase.TrackStreaksUseCase

class SessionCompletionUseCase(
    private val getWeeklyAccuracyUseCase: CalculateAccuracyStatsUseCase,
    private val trackStreaksUseCase: TrackStreaksUseCase,
    private val incrementSessionsUseCase: RecordSessionUseCase
) {
    suspend fun execute(
        accuracy: Float,
        correctAnswers: Int,
        attempts: Int,
        screenState: MutableStateFlow<ScreenState>
    ) {
        // The streak is tracked and the session recorded before the results state is built,
        // because the streak result becomes goToStreaks.
        val trackStreaks = trackStreaksUseCase.execute()
        incrementSessionsUseCase.recordSession()
        val weeklyAccuracy = getWeeklyAccuracyUseCase.calculate(accuracy)

        val state = ResultState(
            accuracyData = weeklyAccuracy,
            correctAnswers = correctAnswers,
            attempts = attempts,
            goToStreaks = trackStreaks
        )

        screenState.update {
            ScreenState.Results(state)
        }
    }
}
