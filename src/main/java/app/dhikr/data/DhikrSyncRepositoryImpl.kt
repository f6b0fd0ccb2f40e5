/*
 * Keeps per-zikr sync counters in a local table and maps the rows to JamaatDhikrSync models. Each
 * tap raises pending. insertRecord moves the model's totalPending into notSynced. updateRecord
 * clears notSynced and stamps syncedAt. upsertRecord puts the total back into pending.
 */
package app.dhikr.data

import app.data.zikr.SyncDao
import app.dhikr.JamaatDhikrSync
import app.dhikr.mapper.DhikrSyncMapper
import app.dhikr3.JamaatDhikrSyncEntity

class DhikrSyncRepositoryImpl(
    private val jamaatDhikrSyncDao: SyncDao,
) : RecordDao {

    /**
     * The DAO gets a cutoff of now minus 60,000 ms, and olderThanTime is forwarded as given,
     * possibly null. For example, at 1,000,000 ms the cutoff is 940,000.
     */
    override suspend fun getCount(olderThanTime: Int?): List<JamaatDhikrSync> =
        jamaatDhikrSyncDao.findPendingBefore((System.currentTimeMillis()) - (60 * 1000), olderThanTime)
            .map { DhikrSyncMapper.fromEntity(it) }

    /**
     * Despite the name, nothing is deleted here: every given model is written back through
     * upsertAll.
     */
    override suspend fun removeAll(list: List<JamaatDhikrSync>) =
        jamaatDhikrSyncDao.upsertAll(
            list.map {
                DhikrSyncMapper.toEntity(it)
            }
        )

    /**
     * Pending becomes 0 and notSynced takes the model's totalPending. The stored row is
     * overwritten from the model rather than re-read.
     */
    override suspend fun insertRecord(m: JamaatDhikrSync) {
        jamaatDhikrSyncDao.update(
            DhikrSyncMapper.toEntity(
                m.copy(
                    pending = 0,
                    notSynced = m.totalPending,
                )
            )
        )
    }

    /**
     * Despite the name, this only looks up the row by jamaat zikr id and maps it. It returns null
     * when no row exists.
     */
    override suspend fun deleteRecord(zikrId: Int): JamaatDhikrSync? =
        jamaatDhikrSyncDao.findByJamaatZikrId(zikrId)?.let {
            DhikrSyncMapper.fromEntity(it)
        }

    // clear the unsynced count and record the sync time
    override suspend fun updateRecord(syncItem: JamaatDhikrSync) {
        jamaatDhikrSyncDao.update(
            DhikrSyncMapper.toEntity(
                syncItem.copy(
                    notSynced = 0,
                    userCounted = true,
                    syncedAt = System.currentTimeMillis(),
                )
            )
        )
    }

    // increase pending by 1
    override suspend fun incrementPending(zikrId: Int) {
        // This is a read followed by a separate write. A missing row is created with pending 1,
        // notSynced 0, userCounted false and syncedAt 0.
        jamaatDhikrSyncDao.findByJamaatZikrId(zikrId)?.let {
            jamaatDhikrSyncDao.update(
                it.copy(
                    pending = it.pending + 1
                )
            )
        } ?: run {
            jamaatDhikrSyncDao.insert(
                JamaatDhikrSyncEntity(
                    jamaatZikrId = zikrId,
                    pending = 1,
                    notSynced = 0,
                    userCounted = false,
                    syncedAt = 0,
                )
            )
        }
    }

    // move the whole count back to pending
    override suspend fun upsertRecord(record: JamaatDhikrSync) {
        jamaatDhikrSyncDao.update(
            DhikrSyncMapper.toEntity(
                record.copy(
                    pending = record.totalPending,
                    notSynced = 0,
                )
            )
        )
    }
}
