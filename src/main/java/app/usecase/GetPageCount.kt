/*
 * Reads the page count from the count DAO and converts it with toInt() before returning it. It is
 * a runner step with no input.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SparseCountDao
import kotlinx.coroutines.CoroutineDispatcher

class GetPageCount constructor(
        dispatcher: CoroutineDispatcher,
        private val pageLocalRepository: SparseCountDao
) : DispatchedRunner<Unit, Int>(dispatcher) {

    override suspend fun perform(params: Unit): Int {
        return pageLocalRepository.getCount().toInt()
    }
}
