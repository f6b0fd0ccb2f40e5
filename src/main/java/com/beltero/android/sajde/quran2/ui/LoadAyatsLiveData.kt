/*
 * Page-to-LiveData function for switchMap: each page number gets a new liveData block that runs
 * loadAyats for that page and shares the translations cache, so pages already loaded are not
 * fetched again.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.liveData
import java.util.HashMap

internal class LoadAyatsLiveData(
    private val model: ReadViewModel,
    private val translations: MediatorLiveData<HashMap<Int, List<*>>>
) : (Int) -> LiveData<Pair<Int, List<*>>> {

    private fun liveTranslation(page: Int): LiveData<Pair<Int, List<*>>> = liveData {
        loadAyats(model, page, translations)
    }

    override fun invoke(page: Int): LiveData<Pair<Int, List<*>>> = liveTranslation(page)
}
