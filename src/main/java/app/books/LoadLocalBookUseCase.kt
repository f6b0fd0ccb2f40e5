package app.books

import app.coroutine.DispatchedRunner
import app.data.dao.BookCacheDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class LoadLocalBookUseCase(
    dispatcher : CoroutineDispatcher,
    private val bookLocalRepository: BookCacheDao) : DispatchedRunner<LoadLocalBookUseCase.Params, Flow<List<Book>?>>(dispatcher) {

    data class Params(val language : String)

    /**
     * This only reads the local cache for this language. Nothing is fetched from the remote lookup
     * here.
     */
    override suspend fun ionShift(params: Params): Flow<List<Book>?> {
        return bookLocalRepository.loadBooks(params.language)
    }

}
