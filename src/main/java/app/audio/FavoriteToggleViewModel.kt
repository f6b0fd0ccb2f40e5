/*
 * Sends a favorite toggle for one dhikr item to the favorite use case in a background launch, and
 * logs any failure instead of rethrowing it.
 */
package app.audio

import app.dhikr.usecase.FavoriteDhikrUseCase
import com.beltero.android.sajde.common.util.launchWithHandlers
import logging.Logger
import ui.base.BaseViewModel

class FavoriteToggleViewModel(
    private val toggleFavoriteUseCase: FavoriteDhikrUseCase
) : BaseViewModel() {

    fun toggleFavorite(itemId: Int, isFavorite: Boolean) {
        // isFavorite is sent unchanged as isFavorited; nothing here reads or flips the current
        // state.
        launchWithHandlers(
            block = {
                toggleFavoriteUseCase.execute(
                    FavoriteDhikrUseCase.Param(
                        id = itemId,
                        isFavorited = isFavorite
                    )
                )
            },
            onError = { error ->
                Logger.e(error, "Failed to toggle favorites: $itemId, $isFavorite")
            }
        )
    }
}
