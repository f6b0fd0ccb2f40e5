/*
 * Whenever a page number arrives, null included, it resets the read state's lists and sparse
 * arrays. If no state exists yet, it installs a default ReadState.
 */
package com.beltero.android.sajde.quran2.ui

import android.util.SparseArray
import androidx.lifecycle.MediatorLiveData
import uistate.ReadState

class PageNumberUpdater(
    private val liveData: MediatorLiveData<ReadState>
) : (Int?) -> Unit {
    override fun invoke(pageNumber: Int?) {
        val readState = liveData.value
        // Fields not named in the copy call carry over unchanged from the existing state.
        if (readState != null) {
            // Clears the three leading lists and both arrays of the current state
            liveData.value =
                readState.copy(
                    emptyList(), emptyList(), emptyList(),
                    pages = SparseArray(), translations = SparseArray()
                )
        } else liveData.value =
            ReadState()
    }
}
