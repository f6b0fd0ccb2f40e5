/*
 * Whenever a source changes, sets the mediator's current value again so its observers fire again;
 * the marker argument is ignored.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MediatorLiveData

private class RepostOnChange(
    private val liveData: MediatorLiveData<Any>
) : (Any) -> Unit {

    private fun repost(marker: Any) {
        liveData.value = liveData.value
    }

    override fun invoke(marker: Any) = repost(marker)
}
