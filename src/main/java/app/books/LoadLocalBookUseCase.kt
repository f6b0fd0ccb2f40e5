/*
 * Returns the book list cached for one language, with no lookup or save step.
 */
package app.books

import app.coroutine.DispatchedRunner
import app.data.dao.BookCacheDao
import app.quran.model.Book
import kotlinx.coroutines.CoroutineDispatcher

class LoadLocalBookUseCase(
    dispatcher : CoroutineDispatcher,
    private val bookLocalRepository: BookCacheDao) : DispatchedRunner<LoadLocalBookUseCase.Params, List<Book>>(dispatcher) {

    data class Params(val language : String)

    override suspend fun perform(params: Params): List<Book> {
        /**
         * Element types are not checked here, so a mismatch shows only when items are read.
         */
        @Suppress("UNCHECKED_CAST")
        return bookLocalRepository.loadBooks(params.language) as List<Book>
    }

}
