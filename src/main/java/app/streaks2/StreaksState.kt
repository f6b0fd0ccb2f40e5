package app.streaks2

import app.results.StreakDay

/**
 * Screen state for the streak view; weekDays entries may be null.
 */
data class StreaksState(
    val streakCount: Int,
    val weekDays: List<StreakDay?>,
    val continueButtonVisible: Boolean = false,
    val closeButtonVisible: Boolean = false,
)
