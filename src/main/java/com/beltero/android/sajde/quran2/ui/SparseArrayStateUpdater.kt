/*
 * Puts a new ayah bookmark SparseArray into the ReadSurahItemContainer LiveData. It starts from a
 * default container when there is none, and otherwise copies the current one so its other fields
 * are kept.
 */
package com.beltero.android.sajde.quran2.ui

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import app.quran.model.ReadSurahItemContainer

internal class SparseArrayStateUpdater(
    private val liveData: MutableLiveData<ReadSurahItemContainer>,
) : Function1<SparseArray<Any?>, Unit> {
    override fun invoke(sparseArray: SparseArray<Any?>) {
        val currentReadSurahModel = liveData.value
        if (currentReadSurahModel == null) {
            liveData.value = ReadSurahItemContainer(ayahBookmarks = sparseArray)
        } else {
            liveData.value = currentReadSurahModel.copy(ayahBookmarks = sparseArray)
        }
    }
}
