package app.data.zikr

import app.data.entity.ChunkEntity
import app.data.entity.DownloadChunk
import app.data.entity.DownloadEntity
import app.deletion.DeletionTracker
import app.dhikr.JamaatDhikr
import kotlinx.coroutines.flow.Flow

abstract class ChunkDao : DeletionTracker() {

    abstract fun insertAll(chunks: List<*>)

    abstract fun getAll(): List<DownloadEntity>

    abstract fun observeRange(ids: List<*>, startTime: Long, endTime: Long): Flow<*>

    abstract fun getPath(chunkId: Int): String?

    abstract fun findById(tdFileId: Int, jamaatDhikr: JamaatDhikr): ChunkEntity

    /**
     * The result is nullable, so callers must handle a missing value.
     */
    abstract fun maxChunkId(): Long?

    abstract fun findByRange(
        tdFileId: Int,
        ids: List<*>,
        startTime: Long,
        endTime: Long
    ): DownloadChunk

    /**
     * Elements of the emitted list are nullable, so each entry needs a null check.
     */
    abstract fun observeRangeByStatus(
        tdFileId: Int,
        ids: List<*>,
        startTime: Long,
        endTime: Long
    ): Flow<List<ChunkEntity?>>

    abstract fun updateRange(id: Int, startTime: Long, endTime: Long)

    /**
     * An empty companion lets extension functions be declared on ChunkDao.Companion.
     */
    companion object

}
