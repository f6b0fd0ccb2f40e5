/*
 * Replaces the LiveData value with each list it receives through setValue, so it may only be
 * called from the main thread.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MutableLiveData

internal class PostPagesConsumer(
    private val liveData: MutableLiveData<List<Extract>>
) : Function1<List<Extract>, Unit> {

    override fun invoke(extracts: List<Extract>) {
        liveData.value = extracts
    }

}
