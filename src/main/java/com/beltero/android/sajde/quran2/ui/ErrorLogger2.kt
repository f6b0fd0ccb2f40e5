/*
 * Shared error callback that logs each throwable at warning level through Timber.
 */
package com.beltero.android.sajde.quran2.ui

import timber.log.Timber

object ErrorLogger2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.w(throwable)
    }
}
