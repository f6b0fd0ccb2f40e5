package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.b0_2
import state.QuranState

/**
 * Each call replaces only mergedVerses and keeps the other fields of the current state.
 */
internal class TertiaryListObserver(private val liveData: b0_2<QuranState>) {
    fun applyList(list: List<MergedVerse>) {
        // When e() is null, a fresh QuranState is built with only mergedVerses set.
        liveData.p(liveData.e()?.copy(mergedVerses = list) ?: QuranState(mergedVerses = list))
    }
}
