/*
 * Stores a new accuracy through AddNewAccuracyUseCase and turns the returned list into summary
 * figures: the average of all entries, the average without the first entry, their difference and
 * an improvement flag, packed into AccuracyData.
 */
package app.cytedor.asmagame.domain.usecase.accuracy

import app.leitner.AccuracyData
import app.names.averageOrZero

class CalculateAccuracyStatsUseCase(
    private val addNewAccuracyUseCase: AddNewAccuracyUseCase
) : (Float) -> AccuracyData {

    /**
     * A previous average of exactly zero yields a difference of 0 rather than the full current
     * value.
     */
    private fun differenceOrZero(current: Float, previous: Float): Float =
        if (previous == 0f) 0f else current - previous

    fun calculate(accuracy: Float): AccuracyData {
        val list = addNewAccuracyUseCase.addAccuracyForToday(accuracy)
        val averageAccuracy = list.map { it.accuracy }.averageOrZero()
        val previousWeekAverageAccuracy = list.map { it.accuracy }.drop(1).averageOrZero()
        val difference = differenceOrZero(averageAccuracy, previousWeekAverageAccuracy)
        // With at most one stored entry there is nothing to compare, so a score of 80 or more
        // counts as improved; a single 85 gives true, a single 79 gives false.
        val isImproved = when (list.size <= 1) {
            true -> accuracy >= 80
            false -> averageAccuracy >= previousWeekAverageAccuracy
        }
        return AccuracyData(accuracy, averageAccuracy, difference, isImproved)
    }

    override fun invoke(p1: Float): AccuracyData = calculate(p1)
}
