/*
 * Stores a new value for one dhikr. perform forwards dhikrId and value unchanged to
 * TrackerRepository.updateTime. There is no range or sign check, so a zero or negative value
 * reaches the repository as given.
 */
package app.dhikr.usecase

import app.coroutine.DispatchedRunner
import app.dhikr.data.TrackerRepository
import kotlinx.coroutines.CoroutineDispatcher

class UpdateDhikrValueUseCase(
    dispatcher: CoroutineDispatcher,
    private val dhikrLocalRepository: TrackerRepository,
) : DispatchedRunner<UpdateDhikrValueUseCase.Params, Unit>(dispatcher) {
    data class Params(
        val dhikrId: Int,
        val value: Long
    )

    override suspend fun perform(params: Params) {
        updateDhikrValue(params)
    }

    private suspend fun updateDhikrValue(params: Params) {
        dhikrLocalRepository.updateTime(params.dhikrId, params.value)
    }
}
