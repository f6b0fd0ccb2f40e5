/*
 * Runs as the body of a LiveData builder. Only the DAO lookup sits inside runCatching, so lookup
 * exceptions are logged and sent as a localized Failure instead of propagating.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.quran.TranscriptionBook
import com.beltero.android.sajde.models.quran.dao.TranscriptionDao
import timber.log.Timber

/**
 * Loads one transcription book and hands it to scope.emit, or reports a failure event.
 */
internal class LoadBookCoroutine(private val bookId: Int, private val model: ReadViewModel) {
    suspend operator fun invoke(scope: LiveDataScope<TranscriptionBook>) {
        // Id 0 returns at once, with nothing emitted and no failure reported.
        if (bookId == 0) return

        runCatching {
            TranscriptionDao.getTranscriptionBookById(bookId)
        }.onSuccess {
            scope.emit(it)

        }.onFailure {
            Timber.w(it)
            model.bookmarkEvents.p(
                GetRemoteBooksUseCase.Failure(model.languageContext.getString(R.string.quran_extract_error))
            )
        }
    }
}
