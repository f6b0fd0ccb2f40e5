/*
 * Decodes a Gson JSON array of accuracy entries and keeps only those whose date lies in the same
 * Monday-based week as a given date.
 */
package app.cytedor.asmagame.domain.usecase.accuracy

import app.cytedor.asmagame.domain.model.AccuracyAndDate
import com.google.gson.reflect.TypeToken
import timber.log.Timber
import com.google.gson.Gson
import org.joda.time.LocalDate

class ParseAccuracyListUseCase(
    private val gson: Gson
) : (LocalDate, String?) -> List<AccuracyAndDate> {

    fun parseForWeek(date: LocalDate, json: String?): List<AccuracyAndDate> {
        // Joda day 1 is Monday, so every date in one ISO week maps to the same start, and an entry
        // on the next Monday gets a different start and is dropped.
        val weekStart = date.withDayOfWeek(1)
        return json?.let {
            val type = object : TypeToken<List<AccuracyAndDate>>() {}.type
            val list: List<AccuracyAndDate> = try {
                gson.fromJson(it, type)
            } catch (e: Exception) {
                Timber.w(e)
                emptyList()
            }
            // Keep only the entries that fall into the same week as the given date
            list.filter { entry -> weekStart == LocalDate(entry.date).withDayOfWeek(1) }
        } ?: emptyList()
    }

    override fun invoke(p1: LocalDate, p2: String?): List<AccuracyAndDate> = parseForWeek(p1, p2)
}
