/*
 * Combines each new Arabic surah list with the model's current translation surahs, or an empty
 * list when there are none, and sets the merged result on the mediator.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MediatorLiveData
import state.MergedSurahs

private class CombineSurahs(
    private val merged: MediatorLiveData<Any>,
    private val model: ReadViewModel
) : (List<*>) -> Unit {
    private fun postCombined(arabic: List<*>) {
        val translations = model.translationSurahs.value ?: listOf()
        merged.value = MergedSurahs(translations, arabic)
    }

    override fun invoke(arabic: List<*>) = postCombined(arabic)
}
