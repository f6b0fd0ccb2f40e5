package com.beltero.android.sajde.quran2.ui

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import app.quran.model.ReadSurahItemContainer

internal class PageStateUpdater(
    private val liveData: MutableLiveData<ReadSurahItemContainer>
) : Function1<Int,Unit> {
    /**
     * All three ayah lists and both the page and quarter arrays are cleared, so content from the previous page
     * never shows on the new one.
     */
    override fun invoke(page: Int) {
        // A missing state is replaced by a fresh one, an existing one has its page content cleared
        liveData.value =
            if (liveData.value == null) ReadSurahItemContainer()
            else liveData.value?.copy(
                arabicAyats = emptyList(),
                translationAyats = emptyList(),
                transcriptionAyats = emptyList(),
                currentPages = SparseArray(),
                currentQuarters = SparseArray()
            )
    }
}
