package com.beltero.android.sajde.quran2.ui

import dj.i0_2
import kotlinx.coroutines.delay

internal class DelayedCallbackCoroutine(private val callback: (() -> Unit)?) {
    suspend operator fun invoke(dispatcher: i0_2) {
        // short pause before running the callback
        delay(50L)
        // With a null callback, the whole call is just a 50 ms suspension.
        callback?.invoke()
    }
}
