/*
 * Deletes favorites by passing the given index list unchanged to the surah DAO's deleteFavorites.
 * It is a DispatchedRunner step built with the given dispatcher and returns nothing.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SurahDao
import kotlinx.coroutines.CoroutineDispatcher

class DeleteFavorites constructor(
        dispatcher: CoroutineDispatcher,
        private val favoriteLocalRepository: SurahDao
) : DispatchedRunner<DeleteFavorites.Params, Unit>(dispatcher) {

    data class Params(val indices: List<Int>)

    override suspend fun perform(params: Params) {
        favoriteLocalRepository.deleteFavorites(params.indices)
    }
}
