/*
 * Loads every bookmark through the chapter DAO's getAll and returns the list unchanged. It is a
 * runner step with no input, built with the given dispatcher.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.ChapterDao
import app.quran.model.Bookmark
import kotlinx.coroutines.CoroutineDispatcher

class GetBookmarks constructor(

        dispatcher: CoroutineDispatcher,
        private val bookmarkLocalRepository: ChapterDao
) : DispatchedRunner<Unit, List<Bookmark>>(dispatcher) {
    override suspend fun perform(params: Unit): List<Bookmark> {
        return bookmarkLocalRepository.getAll()
    }
}
