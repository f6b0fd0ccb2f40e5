/*
 * Syncs surahs in three steps. It loads a response from the remote SuspendingStore, writes it into
 * the local SurahQueryDao, then reads the local list back. The order matters because the final
 * query only sees what saveSurahResponse has already stored.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SurahQueryDao
import app.data.dao.SuspendingStore
import com.beltero.android.sajde.api.response.Quran.Surah.SurahsResponse
import kotlinx.coroutines.CoroutineDispatcher

class SurahSync(
        dispatcher: CoroutineDispatcher,
        private val surahLocalRepository: SurahQueryDao,
        private val surahRemoteRepository: SuspendingStore
): DispatchedRunner<Any, Any?>(dispatcher) {

    override suspend fun perform(parameter: Any) = syncSurahs(parameter as Params)

    protected open suspend fun syncSurahs(parameter: Params): Any? {
        // modifiedFrom may be null and goes to loadSuspending unchanged. If that call throws, the
        // exception propagates and nothing is saved.
        val response: SurahsResponse = surahRemoteRepository.loadSuspending(parameter.modifiedFrom)

        // Store the fetched surahs, then return the whole local list unfiltered
        surahLocalRepository.saveSurahResponse(response)

        return surahLocalRepository.queryBySurah(null, null, null)
    }

    data class Params(
            val modifiedFrom: String?
    )
}
