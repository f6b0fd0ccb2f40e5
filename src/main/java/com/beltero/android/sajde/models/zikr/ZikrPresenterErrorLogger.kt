package com.beltero.android.sajde.models.zikr

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object ZikrPresenterErrorLogger : Consumer<Throwable?> {

    /**
     * Passes each error, null included, to Timber.e and does nothing else.
     */
    override fun accept(it: Throwable?) {

        Timber.e(it)
    }
}
