/*
 * Reports whether the local names store ends up empty: an empty store returns true at once,
 * otherwise the store is cleared and checked for emptiness again.
 */
package names

import app.coroutine.DispatchedRunner
import app.storage.LocalDataSource
import kotlinx.coroutines.CoroutineDispatcher

class EnsureNamesLoadedUseCase(
        dispatcher: CoroutineDispatcher,
        private val namesLocalRepository: LocalDataSource,
) : DispatchedRunner<Unit, Boolean>(dispatcher) {

    override suspend fun perform(param: Unit): Boolean {
        return if (namesLocalRepository.isEmpty()) {
            true
        } else {
            namesLocalRepository.clear()
            namesLocalRepository.isEmpty()
        }
    }
}
