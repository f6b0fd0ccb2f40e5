package app.game

import game.R

/**
 * Icon of a day in the streak week, by its state.
 */
object StreakIcons {
    val success: Int = R.drawable.streak_icon_success
    val fail: Int = R.drawable.streak_icon_fail
    val empty: Int = R.drawable.streak_icon_empty
}
