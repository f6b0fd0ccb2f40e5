/*
 * Suspends for 50 milliseconds and then runs the callback; when the callback is null, only the
 * pause happens.
 */
package com.beltero.android.sajde.quran2.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineDispatcher

internal class DelayedCallbackCoroutine(private val callback: (() -> Unit)?) {
    suspend operator fun invoke(dispatcher: CoroutineDispatcher) {
        // short pause before running the callback
        delay(50L)
        callback?.invoke()
    }
}
