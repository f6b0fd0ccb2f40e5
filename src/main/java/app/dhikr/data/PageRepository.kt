package app.dhikr.data

import app.dhikr.DhikrHistory

interface PageRepository {

    /**
     * Each call suspends until the history table is written.
     */
    suspend fun saveAll(items: List<DhikrHistory>)

    suspend fun deleteById(id: Int)

    suspend fun countUp(id: Int, millis: Long)
}
