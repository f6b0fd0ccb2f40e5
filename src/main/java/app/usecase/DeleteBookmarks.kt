package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.ChapterDao
import ro.f0_2

class DeleteBookmarks constructor(
        dispatcher: f0_2,
        private val bookmarkLocalRepository: ChapterDao
) : DispatchedRunner<DeleteBookmarks.Params, Unit>(dispatcher) {

    data class Params(val indices: List<Int>)

    /**
     * The whole indices list goes in one call. An empty list is forwarded unchanged.
     */
    override suspend fun ionShift(params: Params) {
        bookmarkLocalRepository.saveChapters(params.indices)
    }
}
