/*
 * Passes one surah number to the count DAO's getSparseArray and returns the SparseArray<Int> it
 * gives, unchanged. It is a DispatchedRunner step built with the given dispatcher.
 */
package app.usecase

import android.util.SparseArray

import app.coroutine.DispatchedRunner
import app.data.dao.SparseCountDao
import kotlinx.coroutines.CoroutineDispatcher

class GetPagesBySurah constructor(
        dispatcher: CoroutineDispatcher,
        private val pageLocalRepository: SparseCountDao
) : DispatchedRunner<GetPagesBySurah.Params, SparseArray<Int>>(dispatcher) {

    data class Params(val surahNumber: Int)

    override suspend fun perform(params: Params): SparseArray<Int> {
        return pageLocalRepository.getSparseArray(params.surahNumber)
    }
}
