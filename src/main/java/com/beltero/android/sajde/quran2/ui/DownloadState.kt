/*
 * Models a download as idle, loading, succeeded with an asset pack state, or failed with a
 * message.
 */
package com.beltero.android.sajde.quran2.ui

import assetpack.AssetPackState

sealed class DownloadState {
    object Idle : DownloadState()
    data class Success(val assetPackState: AssetPackState) : DownloadState()
    data class Loading(val isLoading: Boolean) : DownloadState()
    data class Error(val message: String) : DownloadState()
}
