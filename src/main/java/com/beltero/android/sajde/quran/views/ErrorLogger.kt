package com.beltero.android.sajde.quran.views

import eq.a_2

/**
 * A single shared instance serves as every subscription's error callback.
 */
internal object ErrorLogger : (Throwable) -> Unit {
    operator override fun invoke(it: Throwable) {
        a_2.a.d(it)
    }
}
