/*
 * Fetches transcriptions for a verse range of one book through VerseQuery's queryVerses, after
 * perform casts its untyped parameter to Params.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.VerseQuery
import app.index.VerseRange
import kotlinx.coroutines.CoroutineDispatcher

class VerseTranscription(
        dispatcher: CoroutineDispatcher,
        private val transcriptionLocalRepository: VerseQuery
): DispatchedRunner<Any, Any?>(dispatcher) {

    override suspend fun perform(parameter: Any) = findTranscriptions(parameter as Params)

    /**
     * Unlike VerseText, nothing here routes by book id, and every id goes to the same queryVerses
     * call.
     */
    protected open suspend fun findTranscriptions(parameter: Params) =
            transcriptionLocalRepository.queryVerses(parameter.bookId, parameter.verses)

    data class Params(
            val bookId: Int,
            val verses: VerseRange
    )
}
