/*
 * For one surah, this prepares the view model, posts the surah's pages and then its quarters to
 * the view model's LiveData, and last emits the surah number into the scope.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import com.beltero.android.sajde.R
import app.usecase.GetPagesBySurah
import app.usecase.GetQuartersBySurah
import timber.log.Timber

internal class LoadPageDataLoader(
    private val viewModel: QuranReadingViewModel,
    private val surah: Int
) : suspend (LiveDataScope<Int>) -> Unit {

    override suspend fun invoke(
        scope: LiveDataScope<Int>
    ) {

        try {
            viewModel.prepare()
            val pagesRes = viewModel._pagesLive
            // postValue delivers the value through a main-thread post, not at once.
            pagesRes.postValue(
                viewModel.pagesRunner.runOnDispatcher(
                    params = GetPagesBySurah.GetPagesBySurahParams(surah)
                )
            )

            val surahRes = viewModel._quartersLive
            surahRes.postValue(
                viewModel.quartersRunner.runOnDispatcher(
                    params = GetQuartersBySurah.GetQuartersBySurahParams(surah)
                )
            )

        } catch (e : Throwable) {
            // A failure in preparing or in either lookup skips the later steps and the emission,
            // and pages already posted stay posted.
            Timber.w(e)
            val userError = viewModel.context.getString(R.string.quran_extract_error)
            viewModel.assetPackState.value = AssetPackUiState.ErrorState(userError)
            return
        }

        scope.emit(surah)
    }

}
