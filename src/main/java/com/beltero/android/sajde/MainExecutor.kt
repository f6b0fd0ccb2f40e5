/*
 * Posts blocks and runnables to one Handler on the main looper, so they run on the main thread.
 */
package com.beltero.android.sajde

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread.
 */
object MainExecutor {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }
}
