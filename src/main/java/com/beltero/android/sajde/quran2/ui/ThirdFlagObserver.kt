package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MutableLiveData
import state.QuranState

internal class ThirdFlagObserver(private val liveData: MutableLiveData<QuranState>) {
    fun applyFlag(flag: Boolean) {
        // When getValue() is null, a fresh QuranState is built with only thirdFlag set.
        liveData.setValue(liveData.getValue()?.copy(thirdFlag = flag) ?: QuranState(thirdFlag = flag))
    }
}
