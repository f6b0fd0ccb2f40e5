package com.beltero.android.sajde.quran2.ui

private object LogErrorHandler : (Throwable) -> Unit {
    /**
     * Takes any Throwable, so Errors arrive here as well as Exceptions.
     */
    override fun invoke(it: Throwable) {
        ik.a_2.a.d(it)
    }
}
