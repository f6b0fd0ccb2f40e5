package streaks.usecase

/**
 * Counts a finished game into the streak once per day; true when today extended the streak, so
 * the streak screen follows the results.
 */
class TrackStreaksUseCase(
    private val checkPlayedOnDayUseCase: StreakDaysInteractor,
    private val incrementStreakUseCase: StreakUpdateUseCase,
) {
    suspend fun execute(): Boolean {
        if (checkPlayedOnDayUseCase.getStreakDaysForToday()) return false
        return incrementStreakUseCase.updateStreak()
    }
}
