/*
 * Passes a favorite change for one name id to SetFavoriteUseCase inside launchWithHandlers; its
 * onError handler only logs the id and flag, and toggleFavorite returns nothing to callers.
 */
package app.names3

import com.beltero.android.sajde.common.util.launchWithHandlers
import logging.Logger
import names.SetFavoriteUseCase
import ui.base.BaseViewModel

class FavoriteViewModel(private val toggleFavoriteUseCase: SetFavoriteUseCase) : BaseViewModel() {

    fun toggleFavorite(id: Int, isFavorited: Boolean) {
        launchWithHandlers(
            block = {
                toggleFavoriteUseCase.execute(SetFavoriteUseCase.Param(id = id, isFavorited = isFavorited))
            },
            onError = { throwable ->
                Logger.e(throwable, "Failed to toggle favorites: $id, $isFavorited")
            }
        )
    }
}
