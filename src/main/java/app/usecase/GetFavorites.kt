/*
 * Loads every favorite through the surah DAO's getAllFavorites and returns the list unchanged. It
 * is a runner step with no input, built with the given dispatcher.
 */
package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SurahDao
import app.quran.model.Favorite
import kotlinx.coroutines.CoroutineDispatcher

class GetFavorites constructor(
        dispatcher: CoroutineDispatcher,
        private val favoriteLocalRepository: SurahDao
) : DispatchedRunner<Unit, List<Favorite>>(dispatcher) {

    override suspend fun perform(params: Unit): List<Favorite> {
        return favoriteLocalRepository.getAllFavorites()
    }
}
