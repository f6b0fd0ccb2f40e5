package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SurahDao
import app.quran.model.Favorite
import kotlinx.coroutines.CoroutineDispatcher

class AddFavorite constructor(
        dispatcher: CoroutineDispatcher,
        private val favoriteLocalRepository: SurahDao
) : DispatchedRunner<AddFavorite.Params, Favorite?>(dispatcher) {

    data class Params(val surahNumber: Int, val ayatNumber: Int)

    /**
     * Surah and ayat numbers go to addFavorite unchanged, and its entity is returned directly.
     */
    override suspend fun perform(params: Params): Favorite? {
        return favoriteLocalRepository.addFavorite(params.surahNumber, params.ayatNumber)
    }
}
