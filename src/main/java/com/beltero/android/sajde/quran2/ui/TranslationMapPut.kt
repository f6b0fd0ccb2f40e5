/*
 * Stores a loaded page's ayats in the translations map, keyed by page number.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MediatorLiveData
import java.util.HashMap

private class TranslationMapPut(
    private val translations: MediatorLiveData<HashMap<Int, List<*>>>
) : (Pair<Int, List<*>>) -> Unit {

    private fun putTranslation(pair: Pair<Int, List<*>>) {
        translations.value?.set(pair.first, pair.second)
        // Setting the same map again notifies observers, which the in-place set alone does not; if
        // the map is null, it stays null.
        translations.value = translations.value
    }

    override fun invoke(pair: Pair<Int, List<*>>) = putTranslation(pair)
}
