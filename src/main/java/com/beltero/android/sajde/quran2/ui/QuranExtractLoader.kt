/*
 * Loads extracts for a page: it takes the book from the view model's readingPageLive, looks up
 * surah info for the page, loads the extract and emits the result into the LiveDataScope.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import com.beltero.android.sajde.R
import timber.log.Timber

internal class QuranExtractLoader(
    private val viewModel: QuranReadingViewModel,
    private val page: Int
) : suspend (LiveDataScope<List<Extract>>) -> Unit {

    override suspend fun invoke(
        scope: LiveDataScope<List<Extract>>
    ) {
        // Without a reading-page value, the call returns with no load and no emission.
        if (viewModel.readingPageLive.value == null) return

        val extracts = try {
            val book = viewModel.readingPageLive.value!!

            val verses = viewModel.quranInfo.getSurahInfo(page)
            viewModel.loadExtract(book, verses)

        } catch (e: Throwable) {
            Timber.w(e)
            val userSafeError = viewModel.context.getString(R.string.quran_extract_error)
            viewModel.assetPackState.value = AssetPackUiState.ErrorState(userSafeError)
            return
        }

        // Emitting happens outside the error handling, only after a successful load
        scope.emit(extracts)
    }
}
