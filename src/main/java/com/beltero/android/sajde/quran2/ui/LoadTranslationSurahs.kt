/*
 * Fetches the verses for a surah's page info using the book id signal and emits them; when that
 * signal is null, nothing is fetched or emitted.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import timber.log.Timber

private suspend fun LiveDataScope<List<*>>.loadTranslationSurahs(
    model: ReadViewModel,
    surah: Int
) {
    if (model.bookIdSignal.value != null) {
        val verses = try {
            model.fetchVerses(
                surahId = model.bookIdSignal.value!!,
                qr = model.quranInfo.pageInfo(surah)
            )
        } catch (ex: Throwable) {
            // Any failure is logged, reported to bookmarkEvents as an extract error, and the block
            // returns without emitting.
            Timber.w(ex)
            model.bookmarkEvents.value = GetRemoteBooksUseCase.Error(
                model.languageContext.getString(com.beltero.android.sajde.R.string.quran_extract_error)
            )
            return
        }
        emit(verses)
    }
}
