package app.ui.state

import app.quran.model.Book

/**
 * States of one font download; Downloaded carries the resulting book, Failed an errorRes value.
 */
sealed class FontDownloadState {
    object Idle : FontDownloadState()

    data class Downloaded(val book: Book) : FontDownloadState()

    data class Downloading(
        val progress: Int
    ) : FontDownloadState()

    object Started : FontDownloadState()

    object Cancelled : FontDownloadState()

    data class Failed(
        val errorRes: Int
    ) : FontDownloadState()
}
