/*
 * Fetches verses for the model's current transcription book, with a page count derived from the
 * given page, and emits them from a LiveData builder. Errors become an extract error event.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import com.beltero.android.sajde.R
import timber.log.Timber

class ChapterListContinuation(
   private val model: ReadViewModel,
   private val page: Int
) {
   suspend fun runSuspend(collector: LiveDataScope<List<VerseBookmarkState>>) {
      // With no book selected, the method returns early, with no emit and no error event.
      model.transcriptionBookSignal.value ?: return
      runCatching {
         val id = model.transcriptionBookSignal.value!!.id
         val verseBookmarkState = model.quranInfo
            .getPageCount(page).let {
               model.fetchTranscriptionVerses(id, it)
            }
         verseBookmarkState
      }
         .onSuccess {
            collector.emit(it)
         }
         .onFailure { throwable ->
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
