/*
 * Builds a new accuracy list with one entry added for a given day, leaving the caller's list as it
 * was.
 */
package app.cytedor.asmagame.domain.usecase.accuracy

import app.cytedor.asmagame.domain.model.AccuracyAndDate
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class AppendAccuracyUseCase : (Float, LocalDate, List<AccuracyAndDate>) -> List<AccuracyAndDate> {

    fun appendAccuracy(
        accuracy: Float,
        today: LocalDate,
        currentList: List<AccuracyAndDate>
    ): List<AccuracyAndDate> {
        // The date is stored as a year-month-day string, the form the week parser reads back with
        // the LocalDate constructor.
        val entry = AccuracyAndDate(
            accuracy = accuracy,
            date = today.toString(DateTimeFormat.forPattern("YYYY-MM-dd"))
        )
        // toMutableList makes a copy, so the passed list is not modified; an entry for a day
        // already present is added again, not merged.
        return currentList.toMutableList().apply { add(entry) }
    }

    override fun invoke(p1: Float, p2: LocalDate, p3: List<AccuracyAndDate>): List<AccuracyAndDate> {
        return appendAccuracy(p1, p2, p3);
    }
}
