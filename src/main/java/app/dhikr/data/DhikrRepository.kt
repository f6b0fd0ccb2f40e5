/*
 * Bridges the Room-backed DownloadDao and the domain layer: reads turn stored rows into Dhikr or
 * DhikrAndHistory through the mapper objects, and the Flow-returning queries re-map each emission
 * the DAO produces. Most writes pass an id and a value straight to the DAO. updateList is the sync
 * path: inside one database transaction it merges a freshly received dhikr list into the stored
 * rows, keeps per-user fields, and can prune rows the list no longer contains.
 */
package app.dhikr.data

import app.data.zikr.DownloadDao
import app.dhikr.Dhikr
import app.dhikr.DhikrAndHistory
import app.dhikr.mapper.DhikrHistoryMapper
import app.dhikr.mapper.DhikrMapper
import app.dhikr3.DhikrEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.room.RoomDatabase
import app.dhikr.DhikrStatus

class DhikrRepository(
    private val database: RoomDatabase,
    private val dhikrDao: DownloadDao,
) : TrackerRepository {

    // Keeps locally stored fields of already known dhikrs; optionally removes the ones no longer sent.
    private fun mergeDhikrs(dhikrs: List<Dhikr>, hasNextId: Boolean) {
        // Read once before the loop. Matched rows are removed from this copy as they are found, so
        // what remains afterwards are stored rows whose id never appeared in the incoming list.
        val oldDhikrs = dhikrDao.getAll().toMutableList()

        val resultList = mutableListOf<DhikrEntity>()

        for (apiDhikr in dhikrs) {
            val existing = oldDhikrs.find { it.id == apiDhikr.id }

            if (existing != null) {
                // A repeated id in the input finds no match the second time, so that later copy
                // keeps only the incoming fields.
                oldDhikrs.removeAll { it.id == existing.id }
            }
            var entity = apiDhikr

            if (existing != null) {
                // The favorite flag and audio path always come from the stored row. The daily goal
                // comes from it only when positive: stored 0 with incoming 33 gives 33, and stored
                // 100 with incoming 33 gives 100.
                entity = entity.copy(
                    isFavorite = existing.isFavorite,
                    audioFilePath = existing.audioFilePath,
                    dailyGoal = existing.dailyGoal.takeIf { it > 0 } ?: entity.dailyGoal

                )
            }

            resultList.add(DhikrMapper.toEntity(entity))
        }

        dhikrDao.upsertAll(resultList)

        // Leftover rows are deleted only when this flag is true; otherwise they stay as they were.
        if (hasNextId) {
            dhikrDao.deleteByIds(oldDhikrs)
        }
    }

    override suspend fun readAll(): List<Dhikr> {
        val entities = dhikrDao.getAll()

        return entities.map { DhikrMapper.fromEntity(it) }
    }

    override fun unmarkFavorite(id: Int) {
        dhikrDao.unmarkFavorite(id)
    }

    override fun getLastSyncTime(): Long {
        // An empty table makes the DAO return null, which is reported here as 0.
        return dhikrDao.maxRowId() ?: 0L
    }

    /**
     * Sets is_favorite on the row with this id; no row is removed.
     */
    override fun markFavorite(id: Int) {
        dhikrDao.markFavorite(id)
    }

    override fun fetchWindow(
        type: Int,
        status: List<DhikrStatus>,
        timestamp: Long
    ): Flow<DhikrAndHistory?> {
        return dhikrDao.observeByStatus(type, status, timestamp).map {
            // A null emission, meaning no matching row, passes through as null instead of being
            // mapped.
            if (it != null) DhikrHistoryMapper.fromEntity(it) else null
        }
    }

    override fun fetchFor(
        status: List<DhikrStatus>,
        timestamp: Long
    ): Flow<List<DhikrAndHistory>> {
        return dhikrDao.observeSince(status, timestamp).map { list ->
            list.map { DhikrHistoryMapper.fromEntity(it) }
        }
    }

    override fun fetchRange(
        type: Int,
        status: List<DhikrStatus>,
        timestamp: Long
    ): Flow<List<DhikrAndHistory>> {
        return dhikrDao.observeByType(type, status, timestamp).map { list ->
            list.map { DhikrHistoryMapper.fromEntity(it) }
        }
    }

    override fun fetchAll(status: List<DhikrStatus>): Flow<Int?> {
        return dhikrDao.observeIds(status)
    }

    override suspend fun getAll(): Int {
        return dhikrDao.count()
    }

    override fun filterByTime(
        status: List<DhikrStatus>,
        timestamp: Long
    ): List<DhikrAndHistory> {
        return dhikrDao.getFavorites(status, timestamp)
            .map { DhikrHistoryMapper.fromEntity(it) }
    }

    override fun queryItems(
        type: Int,
        status: List<DhikrStatus>,
        timestamp: Long
    ): DhikrAndHistory? {
        val dhikrOrNull = dhikrDao.findByStatus(type, status, timestamp)
        if (dhikrOrNull != null) {
            return DhikrHistoryMapper.fromEntity(dhikrOrNull)
        } else {
            return null
        }
    }

    override suspend fun updateList(dhikrs: List<Dhikr>, hasNext: Boolean) {
        // The read in mergeDhikrs, the upserts and the optional delete run in one Room
        // transaction. A failure part way rolls all of them back, and other readers never see a
        // half-merged table.
        database.runInTransaction {
            mergeDhikrs(dhikrs, hasNext)
        }
    }

    override fun updateTime(id: Int, size: Long) {
        dhikrDao.updateSize(id, size)
    }

    override fun updateName(id: Int, name: String?) {
        dhikrDao.updateName(id, name)
    }

    override fun loadFor(
        status: List<DhikrStatus>,
        timestamp: Long
    ): Flow<List<DhikrAndHistory>> {
        return dhikrDao.observeWithHistory(status, timestamp).map { list ->
            list.map { DhikrHistoryMapper.fromEntity(it) }
        }
    }

    override fun loadAll(status: List<DhikrStatus>): Flow<Int?> {
        return dhikrDao.observeByIds(status)
    }
}
