/*
 * Applies a server sync response for one jamaat zikr inside a deferred Completable. A synced
 * response copies the server totals onto the base entity and settles the local counters. Otherwise
 * only a null amount with the current UTC time is recorded, as in the error mapper.
 */
package com.beltero.android.sajde.models.zikr

import java.util.concurrent.Callable

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class JamaatZikrSyncMapper(private val jamaatZikrId: Int) :
    Function<JamaatZikrSyncResponseContainer, CompletableSource> {

    override fun apply(it: JamaatZikrSyncResponseContainer): CompletableSource {

        return Completable.fromCallable(Callable {

            val zikrSync = ZikrManager.getInstance().getZikrSync(jamaatZikrId)
            if (it.isSynced) {

                val jamaatZikrBase = JamaatZikrBaseEntity.getById(jamaatZikrId)
                jamaatZikrBase.setDoneAmount(it.totalDoneAmount, it.participantsCount)
                // Takes the amount just sent off the pending count, floored at zero: pending 10
                // with 3 not synced gives 7, and pending 5 with 8 gives 0. This must run before
                // the next line sets the not-synced amount to 0.
                zikrSync.pendingAmount = Math.max(0, zikrSync.pendingAmount - zikrSync.notSyncedAmount)
                // The last argument is true only when the response's start equals 1.
                zikrSync.setNotSyncedAmount(0, DateTime.now(DateTimeZone.UTC).millis, it.start == 1)
            } else {

                zikrSync.setNotSyncedAmount(null, DateTime.now(DateTimeZone.UTC).millis, null)
            }
        })
    }
}
