/*
 * Counts the stored surahs through SurahQueryDao's getCount, and the runner parameter carries no
 * data.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SurahQueryDao
import kotlinx.coroutines.CoroutineDispatcher

class SurahCount(
        dispatcher: CoroutineDispatcher,
        private val surahLocalRepository: SurahQueryDao
): DispatchedRunner<Any, Any?>(dispatcher) {

    /**
     * Callers must pass Unit, because any other value fails the cast even though countSurahs never
     * reads it.
     */
    override suspend fun perform(parameter: Any) = countSurahs(parameter as Unit)

    protected open suspend fun countSurahs(parameter: Unit) =
            surahLocalRepository.getCount()
}
