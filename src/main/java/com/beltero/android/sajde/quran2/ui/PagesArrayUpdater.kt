/*
 * Stores each received pages SparseArray in the read state. It copies the existing state so its
 * other fields survive, or creates a new ReadState with the remaining fields defaulted.
 */
package com.beltero.android.sajde.quran2.ui

import android.util.SparseArray
import androidx.lifecycle.MediatorLiveData
import uistate.ReadState

class PagesArrayUpdater(
    private val liveData: MediatorLiveData<ReadState>
) : (SparseArray<String>) -> Unit {
    override fun invoke(pages: SparseArray<String>) {
        val readState = liveData.value
        if (readState != null) {
            liveData.value = readState.copy(pages = pages)
        } else liveData.value =
            ReadState(pages = pages)
    }
}
