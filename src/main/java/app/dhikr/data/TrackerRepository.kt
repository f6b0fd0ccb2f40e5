/*
 * Declares reads and writes of dhikrs and their history: most readers take a list of DhikrStatus
 * values, and some also take a time or an id. They return either Flows to collect or plain
 * results; updateList, getAll and readAll are the only suspending calls.
 */
package app.dhikr.data

import app.dhikr.Dhikr
import app.dhikr.DhikrAndHistory
import app.dhikr.DhikrStatus
import kotlinx.coroutines.flow.Flow

/**
 * Data access layer for Dhikr tracker
 */
interface TrackerRepository {

    /**
     * Suspending calls return their result when resumed, while the other calls return their result directly.
     */
    suspend fun updateList(positioned: List<Dhikr>, items: Boolean)

    fun updateName(id: Int, new_name: String?)

    fun unmarkFavorite(id: Int)

    fun loadFor(positions: List<DhikrStatus>, by: Long): Flow<List<DhikrAndHistory>>

    suspend fun getAll(): Int

    /**
     * The Flow's Int can be null, so collectors must handle it.
     */
    fun loadAll(positions: List<DhikrStatus>): Flow<Int?>

    fun fetchRange(by: Int, positions: List<DhikrStatus>, from: Long): Flow<List<DhikrAndHistory>>

    fun updateTime(id: Int, time: Long)

    /**
     * Nullable: no match returns null, and the call does not suspend.
     */
    fun queryItems(id: Int, items: List<DhikrStatus>, time: Long): DhikrAndHistory?

    suspend fun readAll(): List<Dhikr>

    fun fetchWindow(from: Int, positions: List<DhikrStatus>, to: Long): Flow<DhikrAndHistory?>

    fun fetchAll(positions: List<DhikrStatus>): Flow<Int?>

    fun markFavorite(id: Int)

    fun getLastSyncTime(): Long

    fun fetchFor(positions: List<DhikrStatus>, time: Long): Flow<List<DhikrAndHistory>>

    fun filterByTime(items: List<DhikrStatus>, time: Long): List<DhikrAndHistory>
}
