/*
 * Models a UI state for an asset pack: idle, or an error with a message.
 */
package com.beltero.android.sajde.quran2.ui

sealed class AssetPackUiState {
    object Idle : AssetPackUiState()
    data class ShowError(val message: String) : AssetPackUiState()
}
