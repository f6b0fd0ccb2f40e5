/*
 * Reads and writes jamaat dhikr chunks in Room, mapping entities to domain models or to joined
 * rows that carry sync data. Lookups are either one-shot reads or Flows that re-map each emission.
 * saveBatch replaces the stored set inside one transaction, so the upsert and the optional stale
 * delete commit together.
 */
package app.dhikr.data

import app.data.zikr.ChunkDao
import app.dhikr.DhikrStatus
import app.dhikr.JamaatDhikr
import app.dhikr.JamaatDhikrAndSync
import app.dhikr.mapper.JamaatDhikrMapper
import app.dhikr3.JamaatDhikrEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.room.RoomDatabase

class JamaatDhikrRepositoryImpl(
    private val database: RoomDatabase,
    private val jamaatDhikrDao: ChunkDao,
) : ChunkRepository {

    override suspend fun getAllSync(): List<JamaatDhikr> =
        jamaatDhikrDao.getAllChunks()
            .map { JamaatDhikrMapper.fromEntity(it) }

    override fun getItemAt(id: Int): JamaatDhikr? =
        jamaatDhikrDao.findById(id, DhikrStatus.ACTIVE)
            ?.let { JamaatDhikrMapper.fromEntity(it) }

    override fun getVersion(): Long {
        // An empty table gives 0, so callers always get a number.
        return jamaatDhikrDao.maxChunkId() ?: 0
    }

    override fun observeRange(status: List<DhikrStatus>, syncedBeforeTime: Long, syncedAfterTime: Long): Flow<List<JamaatDhikrAndSync>> =
        jamaatDhikrDao.observeRange(status, syncedBeforeTime, syncedAfterTime)
            .map { list ->
                list.map { JamaatDhikrMapper.fromJoinedEntity(it) }
            }

    /**
     * The DAO takes syncedAfterTime before syncedBeforeTime, the reverse of this method's
     * parameter order.
     */
    override fun fetchChunk(id: Int, status: List<DhikrStatus>, syncedBeforeTime: Long, syncedAfterTime: Long): Flow<JamaatDhikrAndSync?> =
        jamaatDhikrDao.observeRangeByStatus(id, status, syncedAfterTime, syncedBeforeTime)
            .map { it?.let { JamaatDhikrMapper.fromJoinedEntity(it) } }

    override fun getNameOf(id: Int): String? =
        jamaatDhikrDao.getPath(id)

    override fun queryChunk(id: Int, status: List<DhikrStatus>, syncedBeforeTime: Long, syncedAfterTime: Long): JamaatDhikrAndSync? =
        jamaatDhikrDao.findRange(id, status, syncedAfterTime, syncedBeforeTime)
            ?.let { JamaatDhikrMapper.fromJoinedEntity(it) }

    override suspend fun saveBatch(chunk: List<JamaatDhikr>, removeStale: Boolean) {
        // runInTransaction blocks the calling thread until the body finishes.
        database.runInTransaction {
            replaceJamaatDhikrs(chunk, removeStale)
        }
    }

    private fun replaceJamaatDhikrs(chunk: List<JamaatDhikr>, removeStale: Boolean) {
        // Starts from every stored chunk and drops each id that appears in the batch. What remains
        // are the rows missing from the batch.
        val activeDhikrs = jamaatDhikrDao.getAllChunks().toMutableList()
        val entitiesToUpsert = mutableListOf<JamaatDhikrEntity>()
        
        chunk.forEach { entity ->
            if (entity.status != DhikrStatus.DELETED) {
                val jamaatDhikrEntity = JamaatDhikrMapper.toEntity(entity)
                val existing = activeDhikrs.firstOrNull { it.id == jamaatDhikrEntity.id }
                if (existing != null) {
                    activeDhikrs.removeAll { it.id == existing.id }
                }

                entitiesToUpsert.add(jamaatDhikrEntity)
            }
        }

        // insert or update
        jamaatDhikrDao.upsertAll(entitiesToUpsert)

        // delete the rest - if there's something left in the active list
        if (removeStale) {
            // With removeStale true, an empty batch deletes every stored row.
            jamaatDhikrDao.deleteByIdsRange(activeDhikrs)
        }
    }

    override fun updateRange(id: Int, fromTime: Long, toTime: Long) {
        jamaatDhikrDao.updateRange(id, fromTime, toTime)
    }
}
