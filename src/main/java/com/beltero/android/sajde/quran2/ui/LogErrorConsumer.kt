/*
 * Logs each Throwable it receives as a warning and does nothing else.
 */
package com.beltero.android.sajde.quran2.ui

import timber.log.Timber

internal object LogErrorConsumer : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        Timber.w(error)
    }
}
