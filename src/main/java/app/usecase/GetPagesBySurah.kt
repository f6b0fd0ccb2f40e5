package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SparseCountDao
import kotlinx.coroutines.CoroutineDispatcher

class GetPagesBySurah constructor(
        dispatcher: CoroutineDispatcher,
        private val pageLocalRepository: SparseCountDao
) : DispatchedRunner<GetPagesBySurah.Params, Int?>(dispatcher) {

    data class Params(val surahNumber: Int)

    /**
     * The result is nullable, so callers must handle a surah with no value.
     */
    override suspend fun ionShift(params: Params): Int? {
        return pageLocalRepository.getSparseArray(params.surahNumber)
    }
}
