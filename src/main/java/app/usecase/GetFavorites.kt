package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SurahDao
import ro.f0_2

class GetFavorites constructor(
        dispatcher: f0_2,
        private val favoriteLocalRepository: SurahDao
) : DispatchedRunner<Unit, List<SurahEntity>>(dispatcher) {

    /**
     * Returns the DAO list directly, in the DAO's order, without filtering.
     */
    override suspend fun ionShift(params: Unit): List<SurahEntity> {
        return favoriteLocalRepository.getAllSurahs()
    }
}
