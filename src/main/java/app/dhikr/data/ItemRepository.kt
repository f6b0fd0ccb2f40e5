package app.dhikr.data

import app.dhikr.DhikrType
import app.dhikr.DhikrTypeCount
import kotlinx.coroutines.flow.Flow

/**
 * Data access layer for tracker items
 */
interface ItemRepository {

    /**
     * Count and items are exposed as Flows, and insertion suspends.
     */
    suspend fun insertItems(items: List<DhikrType>)

    fun observeCount(): Flow<List<DhikrType>>

    fun observeItems(): Flow<List<DhikrTypeCount>>
}
