package app.dhikr.data

import app.dhikr.JamaatDhikrSync

/**
 * Local store of the jamaat dhikr sync rows.
 */
interface RecordDao {

    /**
     * Insert, update and upsert all take a whole record.
     */
    suspend fun insertRecord(record: JamaatDhikrSync)

    suspend fun updateRecord(record: JamaatDhikrSync)

    suspend fun upsertRecord(record: JamaatDhikrSync)

    /**
     * The id is nullable here, while the other methods take a plain Int.
     */
    suspend fun getCount(id: Int?): List<JamaatDhikrSync>

    suspend fun deleteRecord(id: Int): JamaatDhikrSync?

    suspend fun removeAll(ids: List<JamaatDhikrSync>)

    suspend fun incrementPending(id: Int)
}
