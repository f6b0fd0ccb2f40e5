/*
 * Sets each received extract list as the LiveData value, so calls must come from the main thread.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MutableLiveData

internal class PostListConsumer(
    private val liveData: MutableLiveData<List<Extract>>,
) : Function1<List<Extract>, Unit> {

    override fun invoke(extract: List<Extract>) {
        liveData.value = extract
    }
}
