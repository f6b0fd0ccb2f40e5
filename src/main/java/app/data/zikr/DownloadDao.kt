package app.data.zikr

import app.data.entity.DownloadEntity
import app.deletion.DeletionTracker
import kotlinx.coroutines.flow.Flow

/**
 * Implementations supply every query below and also get DeletionTracker's behavior.
 */
abstract class DownloadDao : DeletionTracker() {

    abstract fun delete(id: Int)

    abstract fun count(): Int

    abstract fun observe(ids: List<*>): Flow<*>

    abstract fun insertAll(items: List<*>)

    abstract fun getAll(): List<DownloadEntity>

    abstract fun observeSince(ids: List<*>, since: Long): Flow<*>

    abstract fun observeByIdSince(id: Int, ids: List<*>, since: Long): Flow<*>

    abstract fun getSince(ids: List<*>, since: Long): List<*>

    abstract fun observeChangesSince(ids: List<*>, since: Long): Flow<*>

    abstract fun observeAll(ids: List<*>): Flow<*>

    /**
     * The result is nullable, so callers must handle a missing value.
     */
    abstract fun maxRowId(): Long?

    abstract fun findById(id: Int, ids: List<*>, since: Long): DownloadEntity

    abstract fun observeById(id: Int, ids: List<*>, since: Long): Flow<*>

    abstract fun clear(id: Int)

    abstract fun updateName(id: Int, name: String)

    abstract fun updateTime(id: Int, time: Long)

    /**
     * An empty companion lets extension functions be declared on DownloadDao.Companion.
     */
    companion object

}
