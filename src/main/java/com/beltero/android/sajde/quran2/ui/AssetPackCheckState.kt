package com.beltero.android.sajde.quran2.ui

import assetpack.AssetPackState

/**
 * Outcome of checking the mushaf page pack: a message to show with a retry, an error (an asset pack
 * error code or a text), or the pack's current state.
 */
sealed class AssetPackCheckState {
    data class Message(val message: String) : AssetPackCheckState()
    data class Error(val message: Any) : AssetPackCheckState()
    data class Flag(val value: AssetPackState) : AssetPackCheckState()
}
