/*
 * Passes modifiedFrom unchanged to QuranService's suspending lookup and returns its result.
 */
package app.data.dao

import app.quran.menu.QuranService

class QuranRemoteRepository(private val quranService: QuranService) : SuspendingKeyLookup {

    override suspend fun lookupSuspending(modifiedFrom: String) = quranService.lookupSuspending(modifiedFrom)
}
