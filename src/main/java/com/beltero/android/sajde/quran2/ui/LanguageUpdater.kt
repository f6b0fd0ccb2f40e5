/*
 * Writes the received language's name into the read state. It keeps the other fields when a state
 * exists and otherwise starts from a default ReadState.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MediatorLiveData
import language.Language
import uistate.ReadState

class LanguageUpdater(
   private val liveData: MediatorLiveData<ReadState>
) : (Language) -> Unit {
   override fun invoke(language: Language) {
      val readState = liveData.value
      if (readState != null) {
         liveData.value = readState.copy(languageName = language.name)
      } else liveData.value = ReadState(languageName = language.name)
   }
}
