package app.names3

import app.names.model.NameListItem

/**
 * Only Data carries names. Loading and Idle carry no list.
 */
sealed interface FavoritesUiState {
    object Loading : FavoritesUiState
    object Idle : FavoritesUiState
    data class Data(val names: List<NameListItem>) : FavoritesUiState
}
