package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MutableLiveData
import state.QuranState

/**
 * Each call replaces only mergedVerses and keeps the other fields of the current state.
 */
internal class TertiaryListObserver(private val liveData: MutableLiveData<QuranState>) {
    fun applyList(list: List<MergedVerse>) {
        // When getValue() is null, a fresh QuranState is built with only mergedVerses set.
        liveData.setValue(liveData.getValue()?.copy(mergedVerses = list) ?: QuranState(mergedVerses = list))
    }
}
