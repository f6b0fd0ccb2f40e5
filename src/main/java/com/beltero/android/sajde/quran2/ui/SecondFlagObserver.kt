package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.b0_2
import state.QuranState

internal class SecondFlagObserver(private val liveData: b0_2<QuranState>) {
    fun applyFlag(flag: Boolean) {
        // When e() is null, a fresh QuranState is built with only secondFlag set.
        liveData.p(liveData.e()?.copy(secondFlag = flag) ?: QuranState(secondFlag = flag))
    }
}
