package app.dhikr.data

import app.dhikr.Dhikr
import app.dhikr.DhikrType
import app.dhikr.JamaatDhikr

/**
 * Data access layer for location storage
 */
interface LocationRepository {

    /**
     * All three calls suspend until the server answers.
     */
    suspend fun getByTimestamp(ts: Long): List<DhikrType>

    suspend fun deleteBefore(ts: Long): List<Dhikr>

    suspend fun findByName(query: String, limit: Long): List<JamaatDhikr>
}
