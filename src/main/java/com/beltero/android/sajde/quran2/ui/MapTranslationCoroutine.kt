/*
 * Builds an ayah map from a translation surah list and emits it from a liveData block; on failure
 * it logs, posts an extract error to bookmarkEvents and emits nothing.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import java.util.HashMap
import timber.log.Timber

private suspend fun LiveDataScope<HashMap<Int, List<*>>>.mapTranslation(
    model: ReadViewModel,
    translationSurah: List<*>
) {
    val ayahMap = try {
        val surahs = (model.translationSurahs.value ?: listOf<List<*>>())
        // Fails only when both the incoming list and the model's translation surahs are empty; if
        // just one is empty, the map is still built.
        if (translationSurah.isEmpty() && surahs.isEmpty()) {
            throw Exception("Translations surahs are empty :(")
        }
        model.buildAyahMapFor(translationSurah)
    } catch (e: Throwable) {
        Timber.w(e)
        model.bookmarkEvents.value = GetRemoteBooksUseCase.Error(
            model.languageContext.getString(com.beltero.android.sajde.R.string.quran_extract_error)
        )
        return
    }
    emit(ayahMap)
}
