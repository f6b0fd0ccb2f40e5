/*
 * Download progress states; errors carry a string resource id.
 */
package app.audio

import androidx.annotation.StringRes

sealed class DownloadState {
    object LoadingState : DownloadState()
    object DoneState : DownloadState()
    data class Error(
        @StringRes val error: Int
    ) : DownloadState()
}
