package dhikr

import app.dhikr.DhikrAndHistory
import app.dhikr.DhikrType
import app.dhikr.DhikrTypeCount
import app.dhikr.JamaatDhikrAndSync
import app.dhikr.RecentDhikr
import app.dhikr.RecentDhikrWithData
import kotlinx.coroutines.flow.Flow

/**
 * What the dhikr screens, the audio download and the widgets read and write; DhikrRepositoryImpl
 * implements it over the local repositories and use cases.
 */
interface DhikrInteractor {
    fun observeDhikrTypes(): Flow<List<DhikrType>>
    fun dhikrTypesCountFlow(): Flow<List<DhikrTypeCount>>
    fun allCountFlow(): Flow<Int>
    fun favoritesCountFlow(): Flow<Int>
    fun favoriteItems(): List<DhikrAndHistory>
    fun observeDhikrs(id: Int?): Flow<List<DhikrAndHistory>>
    fun observeDhikr(): Flow<List<DhikrAndHistory>>
    fun observeJamaatDhikrs(): Flow<List<JamaatDhikrAndSync>>
    fun getRecentDhikrWithData(recentDhikr: RecentDhikr): Flow<RecentDhikrWithData?>
    fun getRecentDhikr(recentDhikr: RecentDhikr): RecentDhikrWithData?
    suspend fun recordDhikr(id: Int, jamaatId: Int?)
    suspend fun updateCounter(id: Int, dailyGoal: Long)
    suspend fun resetHistory(id: Int)
    suspend fun syncJamaat(leaderId: Int?)
    suspend fun loadDhikrs()
    fun setAudioFile(id: Int, fileName: String?)
}
