/*
 * Searches stored surahs through SurahQueryDao, passing language, modification date and query text
 * from Params to queryBySurah in that order.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SurahQueryDao
import kotlinx.coroutines.CoroutineDispatcher
import org.joda.time.DateTime

class SurahSearch(
        dispatcher: CoroutineDispatcher,
        private val surahLocalRepository: SurahQueryDao
): DispatchedRunner<Any, Any?>(dispatcher) {

    override suspend fun perform(parameter: Any) = searchSurahs(parameter as Params)

    /**
     * A null modifiedFrom or query is forwarded as is. SurahSync calls this same DAO method with
     * all three arguments null.
     */
    protected open suspend fun searchSurahs(parameter: Params) =
            surahLocalRepository.queryBySurah(parameter.language, parameter.modifiedFrom, parameter.query)

    /**
     * modifiedFrom is a Joda DateTime here, while SurahSync's Params carries it as a String.
     */
    data class Params(
            val language: String,
            val modifiedFrom: DateTime?,
            val query: String?
    )
}
