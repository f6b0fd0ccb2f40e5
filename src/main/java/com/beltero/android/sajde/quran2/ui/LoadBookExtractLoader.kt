/*
 * Loads the extracts of one transcription book for the surah that holds the view model's current
 * ayah, and emits them into the LiveDataScope it is invoked with.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.quran.TranscriptionBook
import timber.log.Timber

internal class LoadBookExtractLoader(
    private val viewModel: QuranReadingViewModel,
    private val book: TranscriptionBook
) : suspend (LiveDataScope<List<Extract>>) -> Unit {

    override suspend fun invoke(
        scope: LiveDataScope<List<Extract>>
    ) {
        if (viewModel.currentAyahLive.value == null) return

        val extracts = try {
            val id = book.id

            val verses = viewModel.quranInfo.getSurahInfo(viewModel.currentAyahLive.value!!)
            viewModel.loadExtract(id, verses)

        } catch (e : Throwable) {
            Timber.w(e)
            val userError = viewModel.context.getString(R.string.quran_extract_error)
            viewModel.assetPackState.value = AssetPackUiState.ErrorState(userError)
            // Any failure, including a failed surah lookup, is logged and shown as an error state,
            // and nothing is emitted.
            return
        }

        scope.emit(extracts)

    }

}
