/*
 * Declares abstract queries and updates over DhikrEntity rows, and a subclass supplies every body.
 * Reads either return once, as a list or a nullable row, or return Flows for observing. The by-id
 * reads and updates are keyed by an Int dhikr id.
 */
package app.data.zikr

import app.deletion.DeletionTracker
import app.dhikr.DhikrStatus
import app.dhikr3.DhikrAndHistoryEntity
import app.dhikr3.DhikrEntity
import kotlinx.coroutines.flow.Flow

/**
 * DAO of the `dhikrs` table (DhikrDaoImpl); the read queries join today's and all-time history
 * amounts. Implementations also get DeletionTracker's insert/update/upsert behaviour.
 */
abstract class DownloadDao : DeletionTracker<DhikrEntity>() {

    abstract fun markFavorite(dhikrId: Int)

    abstract fun count(): Int

    /**
     * Takes DhikrStatus values rather than ids and emits a nullable Int, the same shape as
     * observeIds.
     */
    abstract fun observeByIds(ids: List<DhikrStatus>): Flow<Int?>

    abstract fun deleteByIds(ids: List<DhikrEntity>)

    abstract fun getAll(): List<DhikrEntity>

    abstract fun observeWithHistory(statuses: List<DhikrStatus>, today: Long): Flow<List<DhikrAndHistoryEntity>>

    abstract fun observeByType(type: Int, statuses: List<DhikrStatus>, today: Long): Flow<List<DhikrAndHistoryEntity>>

    abstract fun getFavorites(statuses: List<DhikrStatus>, today: Long): List<DhikrAndHistoryEntity>

    abstract fun observeSince(statuses: List<DhikrStatus>, today: Long): Flow<List<DhikrAndHistoryEntity>>

    abstract fun observeIds(statuses: List<DhikrStatus>): Flow<Int?>

    /**
     * The result is nullable, so callers need a fallback when no value comes back.
     */
    abstract fun maxRowId(): Long?

    abstract fun findByStatus(dhikrId: Int, statuses: List<DhikrStatus>, today: Long): DhikrAndHistoryEntity?

    abstract fun observeByStatus(dhikrId: Int, statuses: List<DhikrStatus>, today: Long): Flow<DhikrAndHistoryEntity?>

    abstract fun unmarkFavorite(dhikrId: Int)

    abstract fun updateName(dhikrId: Int, arabic: String?)

    abstract fun updateSize(dhikrId: Int, dailyGoal: Long)

    companion object

}
