/*
 * Reads verse text for a range in one book, choosing by book id between the Arabic QuranRepository
 * and the VerseQueryAlt source, after perform casts its untyped parameter to Params.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.VerseQueryAlt
import app.index.VerseRange
import com.beltero.android.sajde.models.quran.Font
import data.QuranRepository
import kotlinx.coroutines.CoroutineDispatcher

class VerseText(
        dispatcher: CoroutineDispatcher,
        private val arabicLocalRepository: QuranRepository,
        private val translationLocalRepository: VerseQueryAlt
): DispatchedRunner<Any, Any?>(dispatcher) {

    override suspend fun perform(parameter: Any): Any? = getVerseText(parameter as Params)

    /**
     * Both branches receive the same bookId and VerseRange, so the id is passed on even to the
     * Arabic source.
     */
    protected open suspend fun getVerseText(parameter: Params): Any? {
        // Book ids 0 and 1 are served by the Arabic repository, all others by the translation one
        return if (parameter.bookId in listOf(0, 1))
            // For example, bookId 1 goes to listByFilter while bookId 5 goes to queryVersesAlt,
            // and a negative id also takes the queryVersesAlt path.
            arabicLocalRepository.listByFilter(parameter.bookId, parameter.verses)
        else
            translationLocalRepository.queryVersesAlt(parameter.bookId, parameter.verses)
    }

    data class Params(
            val bookId: Int,
            val font: Font,
            val verses: VerseRange
    )
}
