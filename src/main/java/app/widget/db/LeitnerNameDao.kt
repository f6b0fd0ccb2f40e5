package app.widget.db

import data.entity.LeitnerEntity

/**
 * Queries on the leitner_names table; implemented by dao.LeitnerNameDao_Impl.
 */
interface LeitnerNameDao {
    suspend fun count(): Int

    suspend fun getByBoxIndex(boxIndex: Int): List<LeitnerEntity>

    /**
     * Moves the name [id] into the box [boxIndex].
     */
    suspend fun setFavorite(id: Int, boxIndex: Int)

    suspend fun insertAll(names: List<LeitnerEntity>)
}
