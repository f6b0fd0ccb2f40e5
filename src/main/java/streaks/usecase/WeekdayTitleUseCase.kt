/*
 * Maps a date to a short weekday label from a string array. Falls back to Joda's locale
 * abbreviation when the resource is missing.
 */
package streaks.usecase

import android.content.res.Resources
import app.R
import org.joda.time.LocalDate

class WeekdayTitleUseCase(
    private val resources: Resources,
) : (LocalDate) -> String {
    override fun invoke(localDate: LocalDate): String {
        return try {
            // Pattern "e" gives Monday as 1 through Sunday as 7, and that number indexes the array
            // directly.
            val dayNumber = localDate.toString("e").toInt()
            resources.getStringArray(R.array.daysOfWeek)[dayNumber]
        } catch (e: Resources.NotFoundException) {
            localDate.toString("EE")
        }
    }

    companion object
}
