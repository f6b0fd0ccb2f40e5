package app.dhikr.usecase

import app.coroutine.DispatchedRunner
import app.dhikr.data.TrackerRepository
import kotlinx.coroutines.CoroutineDispatcher

class FavoriteDhikrUseCase(
    dispatcher: CoroutineDispatcher,
    private val dhikrLocalRepository: TrackerRepository,
) : DispatchedRunner<FavoriteDhikrUseCase.Param, Unit>(dispatcher) {
    data class Param(
        val id: Int,
        val isFavorited: Boolean
    )

    override suspend fun ionShift(params: Param) {
        setFavorite(params)
    }

    private suspend fun setFavorite(params: Param) {
        // true calls setStatus for the id; false deletes the item with that id.
        if (params.isFavorited) {
            dhikrLocalRepository.setStatus(params.id)
        } else {
            dhikrLocalRepository.deleteItem(params.id)
        }
    }
}
