package app.usecase

import app.coroutine.DispatchedRunner
import app.data.dao.SurahDao
import ro.f0_2

class DeleteFavorites constructor(
        dispatcher: f0_2,
        private val favoriteLocalRepository: SurahDao
) : DispatchedRunner<DeleteFavorites.Params, Unit>(dispatcher) {

    data class Params(val indices: List<Int>)

    /**
     * The whole indices list goes in one call. An empty list is forwarded unchanged.
     */
    override suspend fun ionShift(params: Params) {
        favoriteLocalRepository.saveSurahs(params.indices)
    }
}
