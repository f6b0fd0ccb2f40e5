/*
 * Holds the latest UiState in a Compose mutable state that starts at null; each updateState call
 * overwrites the previous value.
 */
package ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import uimodel.UiState

class UiStateHolder(
    private val source: UiStateSource,
) {
    private val state: MutableState<UiState?> = mutableStateOf(null)

    fun updateState(update: UiState) {
        applyUpdate(update)
    }

    private fun applyUpdate(update: UiState) {
        state.value = update
    }

    private companion object
}
