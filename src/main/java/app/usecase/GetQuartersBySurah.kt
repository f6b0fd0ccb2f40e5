/*
 * Passes one surah number to the index DAO's getSparseIndex and returns the SparseArray<Int> it
 * gives, unchanged. It is a DispatchedRunner step built with the given dispatcher.
 */
package app.usecase

import android.util.SparseArray

import app.coroutine.DispatchedRunner
import app.data.dao.SparseIndexDao
import kotlinx.coroutines.CoroutineDispatcher

class GetQuartersBySurah constructor(
        dispatcher: CoroutineDispatcher,
        private val quarterLocalRepository: SparseIndexDao
) : DispatchedRunner<GetQuartersBySurah.Params, SparseArray<Int>>(dispatcher) {

    data class Params(val surahNumber: Int)

    override suspend fun perform(params: Params): SparseArray<Int> {
        return quarterLocalRepository.getSparseIndex(params.surahNumber)
    }
}
