package app.data.zikr

import app.deletion.DeletionTracker
import app.dhikr.DhikrStatus
import app.dhikr3.JamaatDhikrAndSyncEntity
import app.dhikr3.JamaatDhikrEntity
import kotlinx.coroutines.flow.Flow

/**
 * DAO of the `jamaat_dhikrs` table (JamaatDhikrDaoImpl); the joined reads add the sync row and
 * the parent dhikr.
 */
abstract class ChunkDao : DeletionTracker<JamaatDhikrEntity>() {

    abstract fun deleteByIdsRange(list: List<JamaatDhikrEntity>)

    abstract fun getAllChunks(): List<JamaatDhikrEntity>

    abstract fun observeRange(statuses: List<DhikrStatus>, fromDate: Long, date: Long): Flow<List<JamaatDhikrAndSyncEntity>>

    abstract fun getPath(jamaatId: Int): String?

    abstract fun findById(parentDhikrId: Int, status: DhikrStatus): JamaatDhikrEntity?

    /**
     * The result is nullable, so callers must handle a missing value.
     */
    abstract fun maxChunkId(): Long?

    abstract fun findRange(jamaatId: Int, statuses: List<DhikrStatus>, date: Long, fromDate: Long): JamaatDhikrAndSyncEntity?

    /**
     * The emitted value is null when no jamaat dhikr matches.
     */
    abstract fun observeRangeByStatus(jamaatId: Int, statuses: List<DhikrStatus>, date: Long, fromDate: Long): Flow<JamaatDhikrAndSyncEntity?>

    abstract fun updateRange(jamaatId: Int, doneAmount: Long, participantCount: Long)

    /**
     * An empty companion lets extension functions be declared on ChunkDao.Companion.
     */
    companion object

}
