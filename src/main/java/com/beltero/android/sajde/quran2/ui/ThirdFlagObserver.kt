package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.b0_2
import state.QuranState

internal class ThirdFlagObserver(private val liveData: b0_2<QuranState>) {
    fun applyFlag(flag: Boolean) {
        // When e() is null, a fresh QuranState is built with only thirdFlag set.
        liveData.p(liveData.e()?.copy(thirdFlag = flag) ?: QuranState(thirdFlag = flag))
    }
}
