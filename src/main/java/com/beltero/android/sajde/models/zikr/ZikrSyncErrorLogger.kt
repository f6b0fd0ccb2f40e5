package com.beltero.android.sajde.models.zikr

import io.reactivex.functions.Consumer

import timber.log.Timber

object ZikrSyncErrorLogger : Consumer<Throwable> {

    /**
     * Only hands the error to Timber.e. It is not rethrown.
     */
    override fun accept(t: Throwable) {

        Timber.e(t)
    }
}
