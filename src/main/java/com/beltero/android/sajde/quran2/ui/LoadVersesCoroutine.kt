/*
 * Fetches the verses of the surah at index for the book from bookEntitySignal.e() and emits them
 * into a LiveData builder scope. Lookup or fetch errors are logged and reported as a localized
 * Failure.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import com.beltero.android.sajde.R
import timber.log.Timber

internal class LoadVersesCoroutine(private val model: ReadViewModel, private val index: Int) {
    suspend operator fun invoke(scope: LiveDataScope<List<Verse>>) {
        // Without a book nothing is emitted. A null on the second read throws inside runCatching
        // and is reported.
        model.bookEntitySignal.e() ?: return

        runCatching {
            val book = model.bookEntitySignal.e()!!
            val seq = model.quranInfo.surahAt(index)
            model.fetchVerses(book.bookId, seq)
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
