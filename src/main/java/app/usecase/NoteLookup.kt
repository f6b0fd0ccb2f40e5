/*
 * Looks up a note by index through PageDao's getNote, after perform casts its untyped parameter to
 * Params.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.PageDao
import kotlinx.coroutines.CoroutineDispatcher

class NoteLookup(
        dispatcher: CoroutineDispatcher,
        private val noteLocalRepository: PageDao
): DispatchedRunner<Any, Any?>(dispatcher) {

    override suspend fun perform(parameter: Any) = findNote(parameter as Params)

    /**
     * The index is forwarded without validation, and getNote's result is handed back through the
     * runner untouched.
     */
    protected open suspend fun findNote(parameter: Params) =
            noteLocalRepository.getNote(parameter.index)

    data class Params(
            val index: Int
    )
}
