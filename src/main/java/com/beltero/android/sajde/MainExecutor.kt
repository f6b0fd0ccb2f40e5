package com.beltero.android.sajde

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread; the block is always posted, so it runs after the current message.
 */
object MainExecutor {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }
}
