/*
 * Consumer for a subscription's Disposable that marks the given jamaat zikr as syncing; a null id
 * does nothing.
 */
package com.beltero.android.sajde.models.zikr

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class JamaatZikrSyncingMarker(private val jamaatZikrId: Int?) : Consumer<Disposable> {

    override fun accept(it: Disposable) {

        jamaatZikrId?.let { ZikrManager.getInstance().setIsSyncing(it, true) }
    }
}
