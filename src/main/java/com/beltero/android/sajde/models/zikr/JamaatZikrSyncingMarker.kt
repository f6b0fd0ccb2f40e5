package com.beltero.android.sajde.models.zikr

import m.b.t.b
import m.b.u.d

class JamaatZikrSyncingMarker(private val jamaatZikrId: Int?) : d<b> {

    /**
     * Only sets the syncing flag. The received value is ignored.
     */
    override fun accept(it: b) {

        ZikrManager.getInstance().setIsSyncing(jamaatZikrId, true)
    }
}
