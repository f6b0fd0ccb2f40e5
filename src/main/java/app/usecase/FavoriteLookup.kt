/*
 * Looks up a favorite by index through SurahDao's getFavorite, after perform casts its untyped
 * parameter to Params.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SurahDao
import kotlinx.coroutines.CoroutineDispatcher

class FavoriteLookup(
        dispatcher: CoroutineDispatcher,
        private val favoriteLocalRepository: SurahDao
): DispatchedRunner<Any, Any?>(dispatcher) {

    override suspend fun perform(parameter: Any) = findFavorite(parameter as Params)

    /**
     * The index is passed on without any check, and the result of getFavorite is returned
     * unchanged to the runner.
     */
    protected open suspend fun findFavorite(parameter: Params) =
            favoriteLocalRepository.getFavorite(parameter.index)

    data class Params(
            val index: Int
    )
}
