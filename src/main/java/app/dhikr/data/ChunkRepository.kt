/*
 * Declares reads and writes of jamaat dhikrs and their sync rows: lookups and updateRange return
 * directly, getAllSync and saveBatch suspend, and observeRange and fetchChunk return Flows; both
 * take a status list and an epoch range.
 */
package app.dhikr.data

import app.dhikr.DhikrStatus
import app.dhikr.JamaatDhikr
import app.dhikr.JamaatDhikrAndSync
import kotlinx.coroutines.flow.Flow

/**
 * Data access layer for day chunks
 */
interface ChunkRepository {

    /**
     * Nullable: the caller must handle no match.
     */
    fun queryChunk(slot: Int, items: List<DhikrStatus>, from_epoch: Long, to_epoch: Long): JamaatDhikrAndSync?

    fun getNameOf(item_id: Int): String?

    suspend fun getAllSync(): List<JamaatDhikr>

    suspend fun saveBatch(list: List<JamaatDhikr>, prune: Boolean)

    fun observeRange(items: List<DhikrStatus>, from_epoch: Long, to_epoch: Long): Flow<List<JamaatDhikrAndSync>>

    /**
     * getVersion returns directly without suspending.
     */
    fun getVersion(): Long

    fun updateRange(id: Int, from_epoch: Long, to_epoch: Long)

    fun getItemAt(id: Int): JamaatDhikr?

    fun fetchChunk(slot: Int, items: List<DhikrStatus>, from_epoch: Long, to_epoch: Long): Flow<JamaatDhikrAndSync?>
}
