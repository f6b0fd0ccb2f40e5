package app.widget.db

import data.entity.NameEntity
import kotlinx.coroutines.flow.Flow

/**
 * Queries on the names table of rendator.db; implemented by dao.NameDao_Impl.
 */
interface NameDao {
    fun getFavoriteIds(): List<Int>

    fun insertAll(names: List<NameEntity>)

    /**
     * Clears the favourite flag of the name [id].
     */
    fun deleteById(id: Int): Int

    fun getByIdFlow(id: Int): Flow<NameEntity?>

    /**
     * Marks the name [id] as a favourite.
     */
    fun toggleFavorite(id: Int): Int

    fun getById(id: Int): NameEntity?

    fun count(): Int

    /**
     * The number of favourite names, emitted again on every change of the table.
     */
    fun getAllFlow(): Flow<Int>

    fun getFavoritesFlow(): Flow<List<NameEntity>>

    fun getRecentFlow(): Flow<List<NameEntity>>

    suspend fun fetchById(id: Int): NameEntity?
}
