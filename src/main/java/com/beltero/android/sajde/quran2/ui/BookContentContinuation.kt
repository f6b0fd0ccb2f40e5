/*
 * Fetches the verses of the given transcription book through the model and emits them from a
 * LiveData builder. Any failure is reported as an extract error event.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.quran.TranscriptionBook
import timber.log.Timber

class BookContentContinuation(
   private val model: ReadViewModel,
   private val book: TranscriptionBook
) {
   suspend fun runSuspend(collector: LiveDataScope<List<VerseBookmarkState>>) {
      // When the signal holds null, the method returns without emitting anything or setting an
      // event.
      model.arabicEnabledSignal.value ?: return
      runCatching {
         val id = book.id
         val verseBookmarkState = model.quranInfo
            .getPageCount(model.arabicEnabledSignal.value!!).let {
               model.fetchTranscriptionVerses(id, it)
            }
         verseBookmarkState
      }
         .onSuccess {
            collector.emit(it)
         }
         .onFailure { throwable ->
            Timber.w(throwable)
            // On failure nothing is emitted: the throwable is logged and then surfaced as an error
            // event.
            model.bookmarkEvents.value =
               GetRemoteBooksUseCase.Error(
                  model.languageContext.getString(
                     R.string.quran_extract_error
                  )
               )
         }
   }
}
