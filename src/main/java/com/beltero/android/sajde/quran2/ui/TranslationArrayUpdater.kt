/*
 * Stores each received translations SparseArray in the read state. It copies the existing state so
 * its other fields survive, or creates a new ReadState with the remaining fields at their
 * defaults.
 */
package com.beltero.android.sajde.quran2.ui

import android.util.SparseArray
import androidx.lifecycle.MediatorLiveData
import uistate.ReadState

class TranslationArrayUpdater(
    private val liveData: MediatorLiveData<ReadState>
) : (SparseArray<String>) -> Unit {
    override fun invoke(translations: SparseArray<String>) {
        val readState = liveData.value
        if (readState != null) {
            liveData.value = readState.copy(translations = translations)
        } else liveData.value =
            ReadState(translations = translations)
    }
}
