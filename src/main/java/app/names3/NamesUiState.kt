/*
 * Screen states for the names list; only Data carries items.
 */
package app.names3

import app.names.model.NameListItem

sealed interface NamesUiState {
    object Loading : NamesUiState
    object Idle : NamesUiState
    data class Data(val names: List<NameListItem>) : NamesUiState
}
