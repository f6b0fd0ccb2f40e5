package repository

import app.leitner.LeitnerName

/**
 * The Leitner boxes of the card game: which box each name sits in (table leitner_names).
 */
interface LeitnerNamesRepository {
    suspend fun isEmpty(): Boolean

    suspend fun getNames(boxIndex: Int): List<LeitnerName>

    /**
     * Moves the name [index] into the box [boxIndex].
     */
    suspend fun setFavorite(index: Int, boxIndex: Int)

    suspend fun insertNames(names: List<LeitnerName>)
}
