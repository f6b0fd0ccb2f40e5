/*
 * Stores the weekly accuracy list as one string in PreferencesStore. Reading parses that string
 * for a date with the parse use case; adding parses the current list, appends the new accuracy for
 * the date, serializes the result and writes it back.
 */
package data

import app.cytedor.asmagame.domain.model.AccuracyAndDate
import app.cytedor.asmagame.domain.usecase.accuracy.AppendAccuracyUseCase
import app.cytedor.asmagame.domain.usecase.accuracy.ParseAccuracyListUseCase
import app.cytedor.asmagame.domain.usecase.accuracy.SerializeAccuracyListUseCase
import org.joda.time.LocalDate
import preferences.PreferencesStore
import repository.AccuracyRepository

/**
 * Keeps the week's accuracies as JSON in the game's preferences.
 */
class AccuracyRepositoryImpl(
    private val preferences: PreferencesStore,
    private val parseAccuracyListUseCase: ParseAccuracyListUseCase,
    private val appendToWeeklyAccuracyListUseCase: AppendAccuracyUseCase,
    private val formatListToStringUseCase: SerializeAccuracyListUseCase,
) : AccuracyRepository {

    override fun getAccuracyList(date: LocalDate): List<AccuracyAndDate> =
        parseAccuracyListUseCase(date, preferences.weeklyAccuracy)

    override fun addAccuracy(date: LocalDate, accuracy: Float): List<AccuracyAndDate> {
        val list = appendToWeeklyAccuracyListUseCase(accuracy, date, getAccuracyList(date))
        // The returned list is the one just written, so callers need not read the preferences
        // again.
        preferences.weeklyAccuracy = formatListToStringUseCase(list)
        return list
    }
}
