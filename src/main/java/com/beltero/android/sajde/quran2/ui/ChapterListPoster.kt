/*
 * Callback that sets the wrapped MediatorLiveData to each verse list it receives, replacing the
 * previous value.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MediatorLiveData

class ChapterListPoster(
   private val liveData: MediatorLiveData<List<VerseBookmarkState>>
) : (List<VerseBookmarkState>) -> Unit {
   override fun invoke(verses: List<VerseBookmarkState>) {
      liveData.value = verses
   }
}
