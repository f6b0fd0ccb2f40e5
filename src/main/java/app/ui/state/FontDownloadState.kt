package app.ui.state

import app.quran.model.Book

/**
 * States of one font download; Success carries the resulting book, Error an errorRes value.
 */
sealed class FontDownloadState {
    object Idle : FontDownloadState()

    data class Success(val book: Book) : FontDownloadState()

    data class Downloading(
        val progress: Int
    ) : FontDownloadState()

    object Started : FontDownloadState()

    object Cancelled : FontDownloadState()

    data class Error(
        val errorRes: Int
    ) : FontDownloadState()
}
