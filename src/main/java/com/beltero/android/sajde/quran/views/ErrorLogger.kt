/*
 * Logs any throwable as a Timber warning, so it can serve as an Rx error callback.
 */
package com.beltero.android.sajde.quran.views

import timber.log.Timber

internal object ErrorLogger : (Throwable) -> Unit {
    operator override fun invoke(it: Throwable) {
        Timber.w(it)
    }
}
