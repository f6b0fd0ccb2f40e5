package app.game

import app.game.StreakIcons
import org.joda.time.LocalDate

/**
 * localDate defaults to the date at construction, not at display.
 */
data class StreakDayData(
    val title: String,
    val iconState: IconState,
    val localDate: LocalDate = LocalDate.now()
) {
    /**
     * Recomputed on each read. The when covers every IconState subtype.
     */
    val iconColor: Int
        get() = when (iconState) {
            IconState.Fail -> StreakIcons.fail
            IconState.Success -> StreakIcons.success
            IconState.Empty -> StreakIcons.empty
        }
}
