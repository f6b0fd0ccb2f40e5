package app.streaks2

import app.game.StreakDayData

/**
 * Screen state for the streak view.
 */
data class StreaksState(
    val streakCount: Int,
    val weekDays: List<StreakDayData>,
    val continueButtonVisible: Boolean = false,
    val closeButtonVisible: Boolean = false,
)
