/*
 * Loads the translation ayats for one page inside a liveData block and reports progress through
 * juzSignal, setting Loading(page, true) first and Loading(page, false) on success before emitting
 * the page with its ayats.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import java.util.HashMap
import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber

internal suspend fun LiveDataScope<Pair<Int, List<*>>>.loadAyats(
    model: ReadViewModel,
    page: Int,
    translations: MediatorLiveData<HashMap<Int, List<*>>>
) {
    val ayat = try {
        model.juzSignal.value = TranslationState.Loading(page, true)
        // Cached ayats of the page are used before fetching them again
        translations.value?.get(page) ?: run {
            val bookId = model.bookEntitySignal.value ?: throw Exception("No translation book")
            model.fetchVerses(bookId.bookId, model.quranInfo.translationPageInfo(page))
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine stops rather than reporting an error.
        if (e is CancellationException) throw e
        Timber.i("Failed to get translation ayats, page: $page")
        // Loading is switched off before the Error is set, so observers see loading end and then
        // the failure, and nothing is emitted.
        model.juzSignal.value = TranslationState.Loading(page, false)
        model.juzSignal.value = TranslationState.Error(page, model.languageContext.getString(com.beltero.android.sajde.R.string.quran_extract_error))
        return
    }
    model.juzSignal.value = TranslationState.Loading(page, false)
    emit(page to ayat)
}
