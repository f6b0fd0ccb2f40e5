/*
 * Sends jamaat dhikr counts stored on the device to the server and writes the reply back into
 * local storage. For each pending entry from RecordDao, it looks up the name in ChunkRepository
 * and stores a record. It then sends the count through EventDao. Last, in one Room transaction, it
 * deletes the pending row and either applies the server totals or stores the row again. Entries
 * are handled one at a time, so an exception from any call ends the loop and leaves the later
 * entries untouched.
 */
package app.dhikr.usecase

import androidx.room.withTransaction
import app.coroutine.DispatchedRunner
import app.dhikr.data.ChunkRepository
import app.dhikr.data.EventDao
import app.dhikr.data.RecordDao
import logging.Logger
import app.download2.InstanceIdManager
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.dhikr.data.db.DhikrDatabase
import kotlinx.coroutines.CoroutineDispatcher

class SyncJamaatDhikrUseCase(
    dispatcher: CoroutineDispatcher,
    private val database: DhikrDatabase,
    private val jamaatDhikrLocalRepository: ChunkRepository,
    private val jamaatDhikrSyncLocalRepository: RecordDao,
    private val jamaatDhikrSyncRemoteRepository: EventDao
) : DispatchedRunner<SyncJamaatDhikrUseCase.Params, Unit>(dispatcher) {
    /**
     * The id, or null, is passed straight to getCount, which decides how it narrows the pending
     * list.
     */
    data class Params(
        val currentJamaatDhikrId: Int?
    )

    override suspend fun perform(params: Params) {
        syncPendingDhikrs(params)
    }

    private suspend fun syncPendingDhikrs(params: Params) {
        val pendingJamaatDhikrs =
            jamaatDhikrSyncLocalRepository.getCount(params.currentJamaatDhikrId)
        Logger.log("pendingJamaatDhikrs: ${pendingJamaatDhikrs.size}, current: ${params.currentJamaatDhikrId}")
        pendingJamaatDhikrs.forEach { pending ->
            Logger.log("pending: $pending")
            val jamaatDhikrId = pending.jamaatZikrId
            val totalPending = pending.totalPending
            val dhikrName = jamaatDhikrLocalRepository.getNameOf(jamaatDhikrId)
            // When the name is null, the entry is skipped with no write at all, so its pending
            // count stays as it was.
            if (dhikrName != null) {
                Logger.log("dhikrUrl: $dhikrName")
                // The remote call runs outside the Room transaction, so counting can write while it
                // waits; if insertEvent throws, the count stays parked in notSynced for the next sync.
                jamaatDhikrSyncLocalRepository.insertRecord(pending)
                // The server adds the count to the jamaat and counts this install (its
                // instance id) among the participants once.
                val jamaatDhikrResponse = jamaatDhikrSyncRemoteRepository.insertEvent(
                    jamaatDhikrId.toLong(),
                    InstanceIdManager.instanceId,
                    AppUtils.getAppVersionName(App.appContext),
                    totalPending.toInt()
                )
                Logger.log("data: $jamaatDhikrResponse")
                // withTransaction makes the delete and the write that follows atomic. If the block
                // throws, the delete rolls back, so the removed row can't be lost between being
                // deleted and being stored again.
                database.withTransaction {
                    val pendingRemoved = jamaatDhikrSyncLocalRepository.deleteRecord(jamaatDhikrId)
                    // A non-null response means the server took the count. The removed row goes to
                    // updateRecord, and the server's totals go to updateRange. For example, amount
                    // 1200 and participants 35 are passed for this jamaat id.
                    if (jamaatDhikrResponse != null) {
                        pendingRemoved?.let {
                            jamaatDhikrSyncLocalRepository.updateRecord(pendingRemoved)
                        }
                        jamaatDhikrLocalRepository.updateRange(
                            jamaatDhikrId,
                            jamaatDhikrResponse.amount,
                            jamaatDhikrResponse.participants
                        )
                    } else {
                        // With no response, the removed row is upserted back, so its count is kept
                        // on the device instead of being dropped.
                        pendingRemoved?.let {
                            jamaatDhikrSyncLocalRepository.upsertRecord(pendingRemoved)
                        }
                    }
                }
            }
        }
    }
}
