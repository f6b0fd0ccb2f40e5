package com.beltero.android.sajde.quran2.ui

import timber.log.Timber

/**
 * Error callback that logs any throwable at warning level through Timber.
 */
private object LogErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.w(it)
    }
}
