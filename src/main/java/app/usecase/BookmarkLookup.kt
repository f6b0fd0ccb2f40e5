/*
 * Looks up a bookmark by index through ChapterDao's getBookmark, after perform casts its untyped
 * parameter to Params.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.ChapterDao
import kotlinx.coroutines.CoroutineDispatcher

class BookmarkLookup(
        dispatcher: CoroutineDispatcher,
        private val bookmarkLocalRepository: ChapterDao
): DispatchedRunner<Any, Any?>(dispatcher) {

    override suspend fun perform(parameter: Any) = findBookmark(parameter as Params)

    /**
     * The index is passed on unchanged with no range check here, and whatever getBookmark returns
     * goes back to the caller as is.
     */
    protected open suspend fun findBookmark(parameter: Params) =
            bookmarkLocalRepository.getBookmark(parameter.index)

    data class Params(
            val index: Int
    )
}
