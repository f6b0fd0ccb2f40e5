package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MutableLiveData
import state.QuranState

internal class SecondFlagObserver(private val liveData: MutableLiveData<QuranState>) {
    fun applyFlag(flag: Boolean) {
        // When getValue() is null, a fresh QuranState is built with only secondFlag set.
        liveData.setValue(liveData.getValue()?.copy(secondFlag = flag) ?: QuranState(secondFlag = flag))
    }
}
