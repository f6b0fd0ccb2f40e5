package gameplay

import app.cytedor.asmagame.domain.usecase.accuracy.CalculateAccuracyStatsUseCase
import app.game.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.streaks2.ResultState
import app.session.limit.RecordSessionUseCase
import streaks.usecase.StreakUpdateUseCase2

class SessionCompletionUseCase(
    private val getWeeklyAccuracyUseCase: CalculateAccuracyStatsUseCase,
    private val trackStreaksUseCase: StreakUpdateUseCase2,
    private val incrementSessionsUseCase: RecordSessionUseCase
) {
    suspend fun execute(
        totalSeconds: Float,
        correctAnswers: Int,
        wrongAnswers: Int,
        screenState: MutableStateFlow<ScreenState>
    ) {
        // Streaks and the session record are updated before accuracy is calculated. If any call
        // throws, the screen state is left unchanged.
        val trackStreaks = trackStreaksUseCase.execute()
        incrementSessionsUseCase.recordSession()
        val weeklyAccuracy = getWeeklyAccuracyUseCase.calculate(totalSeconds)

        val state = ResultState(
            weekAccuracy = weeklyAccuracy,
            correctCount = correctAnswers,
            wrongCount = wrongAnswers,
            trackStreak = trackStreaks
        )

        // Replaces whatever screen is current with Results.
        screenState.update {
            ScreenState.Results(state)
        }
    }
}
