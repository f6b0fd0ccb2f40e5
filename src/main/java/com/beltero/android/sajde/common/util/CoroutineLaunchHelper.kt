/*
 * Launches a coroutine that runs optional start, error and finally callbacks around block, all
 * inside that coroutine.
 */
package com.beltero.android.sajde.common.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchWithHandlers(
    block: suspend () -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onFinally: (() -> Unit)? = null
) = launch {
    // onStart sits inside the try, so an exception it throws also reaches onError.
    try {
        onStart?.invoke()
        block()
    } catch (e: Throwable) {
        onError?.invoke(e)
    } finally {
        onFinally?.invoke()
    }
}
