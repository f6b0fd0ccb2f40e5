package app.books

import app.coroutine.DispatchedRunner
import app.data.dao.BookCacheDao
import app.data.dao.SuspendingKeyLookup
import com.beltero.android.sajde.api.response.Quran.Book.BooksResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class FetchBooksUseCase(
    dispatcher : CoroutineDispatcher,
    private val bookRemoteRepository: SuspendingKeyLookup<String, BooksResponse>,
    private val bookLocalRepository: BookCacheDao) : DispatchedRunner<FetchBooksUseCase.Params, Flow<List<Book>?>>(dispatcher) {

    data class Params(val language : String, val modifiedFrom : String?)

    override suspend fun ionShift(params: Params): Flow<List<Book>?> {
        /**
         * The remote lookup is keyed by modifiedFrom, not language. If it throws, nothing is saved
         * or loaded. Otherwise the books are loaded only after they are saved.
         */
        bookLocalRepository.saveBooks(
            params.language,
            bookRemoteRepository.lookupSuspending(params.modifiedFrom))

        return bookLocalRepository.loadBooks(params.language)
    }

}
