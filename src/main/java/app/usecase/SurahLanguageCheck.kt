/*
 * Asks SurahQueryDao's hasSurah about the language held in Params, after perform casts its untyped
 * parameter.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SurahQueryDao
import kotlinx.coroutines.CoroutineDispatcher

class SurahLanguageCheck(
        dispatcher: CoroutineDispatcher,
        private val surahLocalRepository: SurahQueryDao
): DispatchedRunner<Any, Any?>(dispatcher) {

    override suspend fun perform(parameter: Any) = checkLanguage(parameter as Params)

    /**
     * The language string goes to hasSurah unchanged, and its answer is returned directly with
     * nothing cached between calls.
     */
    protected open suspend fun checkLanguage(parameter: Params) =
            surahLocalRepository.hasSurah(parameter.language)

    data class Params(
            val language: String
    )
}
