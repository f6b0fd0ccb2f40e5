/*
 * Outcomes a download reports: a progress percentage, the finished file path, or a failure.
 */
package app.download2

sealed class DownloadState {
    data class Downloading(val progress: Int) : DownloadState()
    data class Finished(val filename: String) : DownloadState()
    data class Failed(val error: Throwable? = null) : DownloadState()
}
