/*
 * Puts the given book list into the LiveData with setValue, which requires the main thread.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MutableLiveData
import com.beltero.android.sajde.models.quran.BookEntity

internal class ListPostObserver(private val liveData: MutableLiveData<List<BookEntity>>) {
    fun postList(list: List<BookEntity>) {
        liveData.setValue(list)
    }
}
