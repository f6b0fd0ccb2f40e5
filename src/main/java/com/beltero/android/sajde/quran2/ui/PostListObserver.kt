/*
 * Observer callback that sets each received list as the value of the given mediator.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MediatorLiveData

private class PostListObserver(
    private val liveData: MediatorLiveData<List<*>>
) : (List<*>) -> Unit {

    private fun postList(list: List<*>) {
        liveData.value = list
    }

    override fun invoke(list: List<*>) = postList(list)
}
