package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.b0_2
import state.QuranState

/**
 * Each call replaces only the translations field and keeps the other fields of the current state.
 */
internal class SecondaryListObserver(private val liveData: b0_2<QuranState>) {
    fun applyList(list: List<Verse>) {
        // When e() is null, a fresh QuranState is built with only translations set.
        liveData.p(liveData.e()?.copy(translations = list) ?: QuranState(translations = list))
    }
}
