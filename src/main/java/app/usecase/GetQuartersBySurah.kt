package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SparseIndexDao
import ro.f0_2

class GetQuartersBySurah constructor(
        dispatcher: f0_2,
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
