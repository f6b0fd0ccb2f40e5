package repository

import app.cytedor.asmagame.domain.model.AccuracyAndDate
import org.joda.time.LocalDate

/**
 * Game accuracies of the current week.
 */
interface AccuracyRepository {
    fun getAccuracyList(date: LocalDate): List<AccuracyAndDate>

    /**
     * Adds the accuracy under the date and returns the week's list with it.
     */
    fun addAccuracy(date: LocalDate, accuracy: Float): List<AccuracyAndDate>
}
