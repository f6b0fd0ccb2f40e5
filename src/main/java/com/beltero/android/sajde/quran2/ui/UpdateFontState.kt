package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MediatorLiveData
import state.FontState

private class UpdateFontState(
    private val liveData: MediatorLiveData<FontState?>,
    private val model: ReadViewModel
) : (Int?) -> Unit {

    // Clears the option lists of an existing state, or creates one from the saved font
    private fun updateState(index: Int?) {
        // copy keeps the existing fontIndex; only a new state reads the saved font preference.
        liveData.value = liveData.value?.copy(
            surahOptions = emptyList(),
            juzOptions = emptyList(),
            pageOptions = emptyList()
        ) ?: FontState(
            fontIndex = model.preferences.font()
        )
    }

    override fun invoke(index: Int?) = updateState(index)
}
