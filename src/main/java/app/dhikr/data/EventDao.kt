package app.dhikr.data

import com.beltero.android.sajde.dhikr.data.api.response.JamaatDhikrSyncData

interface EventDao {

    /**
     * The only call; the jamaat id is a long and the count an int. Null when the server refuses.
     */
    suspend fun insertEvent(ts: Long, name: String, details: String, user: Int): JamaatDhikrSyncData?
}
