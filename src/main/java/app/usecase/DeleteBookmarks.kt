/*
 * Deletes bookmarks by passing the given index list unchanged to the chapter DAO's
 * deleteBookmarks. It is a DispatchedRunner step built with the given dispatcher and returns
 * nothing.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.ChapterDao
import kotlinx.coroutines.CoroutineDispatcher

class DeleteBookmarks constructor(
        dispatcher: CoroutineDispatcher,
        private val bookmarkLocalRepository: ChapterDao
) : DispatchedRunner<DeleteBookmarks.Params, Unit>(dispatcher) {

    data class Params(val indices: List<Int>)

    override suspend fun perform(params: Params) {
        bookmarkLocalRepository.deleteBookmarks(params.indices)
    }
}
