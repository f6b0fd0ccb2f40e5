/*
 * Callback that assigns each verse list it receives straight to the wrapped MediatorLiveData.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MediatorLiveData

class AyahListPoster(
   private val liveData: MediatorLiveData<List<VerseBookmarkState>>
) : (List<VerseBookmarkState>) -> Unit {
   override fun invoke(ayahList: List<VerseBookmarkState>) {
      liveData.value = ayahList
   }
}
