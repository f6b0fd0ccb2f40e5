/*
 * Passes a favorite toggle for an item id to ToggleFavoriteUseCase in a coroutine.
 */
package com.beltero.android.sajde.dhikr.ui.viewmodel

import ui.base.BaseViewModel
import com.beltero.android.sajde.common.util.launchWithHandlers
import timber.log.Timber
import usecase.ToggleFavoriteUseCase

class FavoriteViewModel(
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase
) : BaseViewModel() {

    fun toggleFavorite(id: Int, favorite: Boolean) {
        launchWithHandlers(
            block = { toggleFavoriteUseCase.execute(ToggleFavoriteUseCase.Params(id, favorite)) },
            onError = {
                Timber.e(it, "Failed to toggle favorites: $id, $favorite")
            }
        )
    }
}
