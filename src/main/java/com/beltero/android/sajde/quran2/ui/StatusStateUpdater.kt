/*
 * Stores the reading theme's name as currentFont on the container LiveData. It copies the existing
 * container or, if there is none, starts from one built with that name.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MutableLiveData
import app.quran.menu.ReadingTheme
import app.quran.model.ReadSurahItemContainer

internal class StatusStateUpdater(
    private val liveData: MutableLiveData<ReadSurahItemContainer>
) : Function1<ReadingTheme, Unit> {

    override fun invoke(readingTheme: ReadingTheme) {
        val currentReadSurahModel = liveData.value
            ?: ReadSurahItemContainer(currentFont = readingTheme.name)

        liveData.value =
            currentReadSurahModel.copy(currentFont = readingTheme.name)
    }
}
