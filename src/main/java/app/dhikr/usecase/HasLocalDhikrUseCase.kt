/*
 * Checks, on the supplied dispatcher, whether the local tracker repository holds any dhikr.
 */
package app.dhikr.usecase

import app.coroutine.DispatchedRunner
import app.dhikr.data.TrackerRepository
import kotlinx.coroutines.CoroutineDispatcher

class HasLocalDhikrUseCase(
    dispatcher: CoroutineDispatcher,
    private val dhikrLocalRepository: TrackerRepository
): DispatchedRunner<Unit, Boolean>(dispatcher) {

    override suspend fun perform(data: Unit): Boolean {
        return isDhikrStored(data)
    }

    private suspend fun isDhikrStored(data: Unit): Boolean {
        // A result of zero, or any negative value, yields false.
        return dhikrLocalRepository.getAll() > 0
    }

}
