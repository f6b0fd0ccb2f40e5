/*
 * Asks the model to increment its page count signal and, if that call returns normally, emits the
 * given page from a LiveData builder.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveDataScope
import com.beltero.android.sajde.R
import timber.log.Timber

class PageLoadContinuation(
   private val model: ReadViewModel,
   private val page: Int
) {
   suspend fun runSuspend(collector: LiveDataScope<Int>) {
      runCatching {
         model.incrementPageCountSignalFor()
      }
         .onSuccess {
            collector.emit(page)
         }
         .onFailure { throwable ->
            Timber.w(throwable)
            // On failure the page is not emitted: the exception is logged and an extract error
            // event is set.
            model.bookmarkEvents.value =
               GetRemoteBooksUseCase.Error(
                  model.languageContext.getString(
                     R.string.quran_extract_error
                  )
               )
         }
   }
}
