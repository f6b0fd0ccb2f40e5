/*
 * Observer callback that sets each received translations map as the mediator's value, which
 * notifies the mediator's observers.
 */
package com.beltero.android.sajde.quran2.ui

import androidx.lifecycle.MediatorLiveData
import java.util.HashMap

private class PostMapObserver(
    private val liveData: MediatorLiveData<HashMap<Int, List<*>>>
) : (HashMap<Int, List<*>>) -> Unit {

    private fun postMap(translations: HashMap<Int, List<*>>) {
        liveData.value = translations
    }

    override fun invoke(translations: HashMap<Int, List<*>>) = postMap(translations)
}
