package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SparseIndexDao
import kotlinx.coroutines.CoroutineDispatcher

class GetQuartersBySurah constructor(
        dispatcher: CoroutineDispatcher,
        private val quarterLocalRepository: SparseIndexDao
) : DispatchedRunner<GetQuartersBySurah.Params, Int?>(dispatcher) {

    data class Params(val surahNumber: Int)

    /**
     * The result is nullable, so callers must handle a surah with no value.
     */
    override suspend fun ionShift(params: Params): Int? {
        return quarterLocalRepository.getSparseIndex(params.surahNumber)
    }
}
