/*
 * Runs the stored callback on demand, doing nothing when it is null.
 */
package com.beltero.android.sajde.quran2.ui

internal class NullableCallbackRunner(private val callback: (() -> Unit)?) {
    fun runCallback() {
        callback?.invoke()
    }
}
