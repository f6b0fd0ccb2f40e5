/*
 * Turns a favorite change for one id into a single call on the local names store.
 */
package names

import app.coroutine.DispatchedRunner
import app.storage.LocalDataSource
import kotlinx.coroutines.CoroutineDispatcher

class SetFavoriteUseCase(
        dispatcher: CoroutineDispatcher,
        private val namesLocalRepository: LocalDataSource,
) : DispatchedRunner<SetFavoriteUseCase.Param, Unit>(dispatcher) {

    data class Param(val id: Int, val isFavorited: Boolean)

    override suspend fun perform(param: Param) {
        /**
         * A true isFavorited sends the id to remove, and a false one sends it to delete.
         */
        if (param.isFavorited) {
            namesLocalRepository.remove(param.id)
        } else {
            namesLocalRepository.delete(param.id)
        }
    }
}
