/*
 * Passes a favorite toggle (the id plus its current value) to the use case through
 * launchWithHandlers, and logs any failure together with that id and value.
 */
package com.beltero.android.sajde.rendator.ui.viewmodel

import ui.base.BaseViewModel
import com.beltero.android.sajde.common.util.launchWithHandlers
import logging.Logger
import usecase.ToggleFavoriteUseCase

class FavoriteViewModel(private val toggleFavoriteUseCase: ToggleFavoriteUseCase) : BaseViewModel() {

    fun toggleFavorite(id: Int, currentValue: Boolean) {
        launchWithHandlers(
            {
                toggleFavoriteUseCase(ToggleFavoriteUseCase.FavoriteToggle(id, currentValue))
            },
            { e ->
                Logger.e(
                    e,
                    "Failed to toggle favorites: $id, $currentValue"
                )
            }
        )
    }
}
