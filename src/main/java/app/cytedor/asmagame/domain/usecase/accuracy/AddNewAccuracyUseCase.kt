/*
 * Records an accuracy for the current local date through the accuracy repository and returns the
 * list the repository gives back; invoking the object does the same.
 */
package app.cytedor.asmagame.domain.usecase.accuracy

import app.cytedor.asmagame.domain.model.AccuracyAndDate
import org.joda.time.LocalDate
import repository.AccuracyRepository

class AddNewAccuracyUseCase(
    private val accuracyRepository: AccuracyRepository
) : (Float) -> List<AccuracyAndDate> {

    fun addAccuracyForToday(accuracy: Float): List<AccuracyAndDate> {
        val date = LocalDate.now()
        return accuracyRepository.addAccuracy(date, accuracy)
    }

    override fun invoke(accuracy: Float): List<AccuracyAndDate> = addAccuracyForToday(accuracy)
}
