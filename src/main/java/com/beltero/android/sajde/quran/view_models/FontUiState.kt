package com.beltero.android.sajde.quran.view_models

import fontpicker.FontItem

/**
 * State of FontViewModel's font list: Loading until the list is built, then Success or Error.
 */
sealed interface FontUiState {
    object Loading : FontUiState
    data class Success(val items: List<FontItem>) : FontUiState
    object Error : FontUiState
}
