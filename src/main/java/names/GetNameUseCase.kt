/*
 * Returns the name that the local names store holds for the id in Param; the dispatcher is only
 * passed on to the base runner.
 */
package names

import app.coroutine.DispatchedRunner
import app.storage.LocalDataSource
import kotlinx.coroutines.CoroutineDispatcher

class GetNameUseCase(
        dispatcher: CoroutineDispatcher,
        private val namesLocalRepository: LocalDataSource,
) : DispatchedRunner<GetNameUseCase.Param, String>(dispatcher) {

    data class Param(val id: Int)

    override suspend fun perform(param: Param): String {
        return namesLocalRepository.getName(param.id)
    }
}
