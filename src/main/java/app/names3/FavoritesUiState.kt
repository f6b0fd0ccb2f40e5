package app.names3

import app.names.model.DetailedNameItem

/**
 * Only Loaded carries names. Loading and Error carry no list.
 */
sealed interface FavoritesUiState {
    object Loading : FavoritesUiState
    object Error : FavoritesUiState
    data class Loaded(val names: List<DetailedNameItem>) : FavoritesUiState
}
