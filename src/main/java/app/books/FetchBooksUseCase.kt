/*
 * Refreshes the book cache for one language and returns it. perform first saves the lookup result
 * under the language, then reads the list back, so callers get what was just stored.
 */
package app.books

import app.coroutine.DispatchedRunner
import app.data.dao.BookCacheDao
import app.quran.model.Book
import app.data.dao.SuspendingKeyLookup
import com.beltero.android.sajde.api.response.Quran.Book.BooksResponse
import kotlinx.coroutines.CoroutineDispatcher

class FetchBooksUseCase(
    dispatcher : CoroutineDispatcher,
    private val bookRemoteRepository: SuspendingKeyLookup,
    private val bookLocalRepository: BookCacheDao) : DispatchedRunner<FetchBooksUseCase.Params, List<Book>>(dispatcher) {

    data class Params(val language : String, val modifiedFrom : String?)

    override suspend fun perform(params: Params): List<Book> {
        /**
         * The lookup result must be a BooksResponse; any other type makes the cast throw before
         * anything is saved.
         */
        bookLocalRepository.saveBooks(
            params.language,
            bookRemoteRepository.lookupSuspending(params.modifiedFrom) as BooksResponse)

        @Suppress("UNCHECKED_CAST")
        return bookLocalRepository.loadBooks(params.language) as List<Book>
    }

}
