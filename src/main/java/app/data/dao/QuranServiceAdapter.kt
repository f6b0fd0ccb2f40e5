/*
 * Adapts a QuranService to the SuspendingStore interface by passing each load key straight to its
 * fetch call.
 */
package app.data.dao

import app.quran.menu.QuranService
import com.beltero.android.sajde.api.response.Quran.Surah.SurahsResponse

class QuranServiceAdapter(private val quranService: QuranService) : SuspendingStore {
    override suspend fun loadSuspending(key: String): SurahsResponse {
        return quranService.fetch(key)
    }
}
