package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.b0_2
import com.beltero.android.sajde.models.quran.BookEntity

/**
 * The list is passed through as given, with no merging into existing values.
 */
internal class ListPostObserver(private val liveData: b0_2<List<BookEntity>>) {
    fun postList(list: List<BookEntity>) {
        liveData.p(list)
    }
}
