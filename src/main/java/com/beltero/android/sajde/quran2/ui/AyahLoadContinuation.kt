/*
 * Loads one page inside a LiveData builder: it fills the model's surah-pages and ayahs-of-page
 * LiveData, then emits the page on success or sets an extract error event on failure.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import com.beltero.android.sajde.R
import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber
import usecase.GetAllPagesOfSurahUseCase
import usecase.GetAyahsOfPageUseCase

class AyahLoadContinuation(
    private val model: ReadViewModel,
    private val page: Int
) {
    suspend fun runSuspend(collector: LiveDataScope<Int?>) {
        runCatching {
            this.model.buildAyahMapFor()
            model.allPagesOfSurah.postValue(
                model.getAllPagesOfSurahUseCase.invoke(GetAllPagesOfSurahUseCase.Params(page))
            )
            model.ayahsOfPage.postValue(
                model.getAyahsOfPageUseCase.invoke(GetAyahsOfPageUseCase.Params(page))
            )
        }
            .onSuccess {
                // The page is emitted only when all three steps finish. If any step throws, the
                // later steps are skipped, but values already posted stay in place.
                collector.emit(page)
            }
            .onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                // runCatching also catches coroutine cancellation, so the line above rethrows it
                // to let cancellation propagate instead of being logged and reported as an error.
                Timber.w(throwable)
                model.bookmarkEvents.value =
                    GetRemoteBooksUseCase.Error(
                        model.languageContext.getString(
                            R.string.quran_extract_error
                        )
                    )
            }
    }
}
