package com.beltero.android.sajde.models.zikr

import java.util.concurrent.Callable

import m.b.b
import m.b.d
import m.b.u.e

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class JamaatZikrSyncErrorMapper(private val jamaatZikrId: Int?) :
    e<Throwable, d> {

    /**
     * Any error is handled like an unsynced response: only the attempt time is stored, and the
     * error is not passed on.
     */
    override fun apply(it: Throwable): d {

        return b.g(Callable {

            val zikrSync = ZikrManager.getInstance().getZikrSync(jamaatZikrId)
            zikrSync.setNotSyncedAmount(null, DateTime.now(DateTimeZone.UTC).millis, null)
        })
    }
}
