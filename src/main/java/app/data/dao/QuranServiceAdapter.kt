package app.data.dao

import app.quran.menu.QuranService

/**
 * Passes the key to QuranService.fetch unchanged.
 */
class QuranServiceAdapter(private val quranService: QuranService) : SuspendingStore {
    override suspend fun loadSuspending(key: String): Any? {
        return quranService.fetch(key)
    }
}
