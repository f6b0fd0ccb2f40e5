package com.beltero.android.sajde.quran2.ui

import ik.a_2

/**
 * Only logs the throwable and never rethrows it.
 */
internal object ExceptionLoggerAlt : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        a_2.a.d(throwable)
    }
}
