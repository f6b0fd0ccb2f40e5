package com.beltero.android.sajde.quran2.ui

import ik.a_2

/**
 * Holds no state, so this one object can serve wherever a (Throwable) -> Unit handler is expected.
 */
object ErrorLogger2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        a_2.a.d(throwable)
    }
}
