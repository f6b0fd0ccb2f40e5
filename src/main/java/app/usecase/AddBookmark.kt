package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.ChapterDao
import app.quran.model.Bookmark
import kotlinx.coroutines.CoroutineDispatcher

class AddBookmark constructor(
        dispatcher: CoroutineDispatcher,
        private val bookmarkLocalRepository: ChapterDao
) : DispatchedRunner<AddBookmark.Params, Bookmark?>(dispatcher) {

    data class Params(val surahNumber: Int, val ayatNumber: Int)

    /**
     * Surah and ayat numbers go to addBookmark unchanged, and its result is returned as is.
     */
    override suspend fun perform(params: Params): Bookmark? {
        return bookmarkLocalRepository.addBookmark(params.surahNumber, params.ayatNumber)
    }
}
