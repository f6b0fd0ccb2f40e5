package com.beltero.android.sajde.quran2.ui

import assetpack.AssetPackState2

/**
 * Sealed, so a when over these states can be checked for exhaustiveness.
 */
sealed class DownloadState {
    object Idle : DownloadState()
    data class Success(val assetPackState: AssetPackState2) : DownloadState()
    data class Loading(val isLoading: Boolean) : DownloadState()
    data class Error(val message: String) : DownloadState()
}
