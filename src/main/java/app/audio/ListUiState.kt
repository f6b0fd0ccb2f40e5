package app.audio

import app.dhikr2.DhikrListItem

/**
 * Sealed class representing the UI state for the Dhikr list
 */
sealed class ListUiState {
    /**
     * Single shared instance; unlike Success and Error it holds no data.
     */
    object Idle : ListUiState()
    data class Success(val items: List<DhikrListItem>) : ListUiState()
    data class Error(val errorResId: Int) : ListUiState()
}
