/*
 * When a source reports readiness, sets the mediator's current value again to retrigger its
 * observers; the marker argument is not used.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MediatorLiveData

private class RepostOnReady(
    private val liveData: MediatorLiveData<Any>
) : (Any) -> Unit {

    private fun repost(marker: Any) {
        liveData.value = liveData.value
    }

    override fun invoke(marker: Any) = repost(marker)
}
