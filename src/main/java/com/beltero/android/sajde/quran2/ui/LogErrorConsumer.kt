package com.beltero.android.sajde.quran2.ui

import eq.a_2

internal object LogErrorConsumer : Function1<Throwable, Unit> {
    /**
     * This only logs, so the error is neither rethrown nor shown to the user.
     */
    override fun invoke(error: Throwable) {
        a_2.a.d(error)
    }
}
