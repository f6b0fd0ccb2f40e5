package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.b0_2
import state.QuranState

internal class FlagObserver(private val liveData: b0_2<QuranState>) {
    fun applyFlag(flag: Boolean) {
        // When e() is null, a fresh QuranState is built with only firstFlag set.
        liveData.p(liveData.e()?.copy(firstFlag = flag) ?: QuranState(firstFlag = flag))
    }
}
