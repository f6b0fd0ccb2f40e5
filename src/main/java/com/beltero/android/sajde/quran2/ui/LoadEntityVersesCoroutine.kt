/*
 * Loads one surah's verses for the book in entity and emits them into a LiveData builder scope.
 * The value from surahIdSignal.e() is mapped through quranInfo.surahAt before the fetch, and
 * errors become a localized Failure.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.quran.BookEntity
import timber.log.Timber

internal class LoadEntityVersesCoroutine(private val model: ReadViewModel, private val entity: BookEntity) {
    suspend operator fun invoke(scope: LiveDataScope<List<Verse>>) {
        // A null surah id ends the call silently. If it turns null before the second read, the !!
        // throw is caught and reported as a failure.
        model.surahIdSignal.e() ?: return

        runCatching {
            entity.let {
                val seq = model.quranInfo.surahAt(model.surahIdSignal.e()!!)
                model.fetchVerses(it.bookId, seq)
            }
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
