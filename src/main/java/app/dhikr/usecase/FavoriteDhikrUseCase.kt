/*
 * Marks or unmarks one dhikr as a favorite. perform passes the Param to setFavorite, which picks
 * markFavorite or unmarkFavorite on TrackerRepository from the flag.
 */
package app.dhikr.usecase

import app.coroutine.DispatchedRunner
import app.dhikr.data.TrackerRepository
import kotlinx.coroutines.CoroutineDispatcher

class FavoriteDhikrUseCase(
    dispatcher: CoroutineDispatcher,
    private val dhikrLocalRepository: TrackerRepository,
) : DispatchedRunner<FavoriteDhikrUseCase.Param, Unit>(dispatcher) {
    /**
     * The id goes to the repository unchanged; this class does no existence check.
     */
    data class Param(
        val id: Int,
        val isFavorited: Boolean
    )

    override suspend fun perform(params: Param) {
        setFavorite(params)
    }

    private suspend fun setFavorite(params: Param) {
        // true marks the dhikr with that id as favorite; false unmarks it.
        if (params.isFavorited) {
            dhikrLocalRepository.markFavorite(params.id)
        } else {
            dhikrLocalRepository.unmarkFavorite(params.id)
        }
    }
}
