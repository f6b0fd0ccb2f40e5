/*
 * Records one counted use of a dhikr by counting up its history, then incrementing the pending
 * sync count of its jamaat dhikr when one is known.
 */
package app.dhikr.usecase

import app.coroutine.DispatchedRunner
import app.dhikr.data.ChunkRepository
import app.dhikr.data.PageRepository
import app.dhikr.data.RecordDao
import kotlinx.coroutines.CoroutineDispatcher

class SyncDhikrHistoryUseCase(
    dispatcher: CoroutineDispatcher,
    private val dhikrHistoryLocalRepository: PageRepository,
    private val dhikrSyncLocalRepository: RecordDao,
    private val jamaatDhikrLocalRepository: ChunkRepository
): DispatchedRunner<SyncDhikrHistoryUseCase.Params, Unit>(dispatcher) {

    data class Params(
        val dhikrId: Int,
        val jamaatDhikrId: Int?,
        val updatedAt: Long
    )

    override suspend fun perform(params: Params) {
        return syncHistory(params)
    }

    private suspend fun syncHistory(params: Params) {
        // History is always counted up first, so it is recorded even when no jamaat id is found.
        dhikrHistoryLocalRepository.countUp(params.dhikrId, params.updatedAt)

        // Falls back to the jamaat dhikr stored for this dhikr when none is given
        var jamaatId = params.jamaatDhikrId
        if (jamaatId == null) {
            val jamaatDhikr = jamaatDhikrLocalRepository.getItemAt(params.dhikrId)
            jamaatId = jamaatDhikr?.id
        }
        // With no id given or stored, the pending sync count is left untouched.
        if (jamaatId == null) {
            return
        }

        dhikrSyncLocalRepository.incrementPending(jamaatId)
    }
}
