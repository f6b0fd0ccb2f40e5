/*
 * Sends every Throwable it receives to Timber as a warning.
 */
package com.beltero.android.sajde.quran2.ui

import timber.log.Timber

internal object ExceptionLoggerAlt2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.w(throwable)
    }
}
