package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MutableLiveData
import state.QuranState

/**
 * Each call replaces only the translations field and keeps the other fields of the current state.
 */
internal class SecondaryListObserver(private val liveData: MutableLiveData<QuranState>) {
    fun applyList(list: List<Verse>) {
        // When getValue() is null, a fresh QuranState is built with only translations set.
        liveData.setValue(liveData.getValue()?.copy(translations = list) ?: QuranState(translations = list))
    }
}
