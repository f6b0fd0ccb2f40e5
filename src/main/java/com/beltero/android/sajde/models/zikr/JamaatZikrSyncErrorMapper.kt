/*
 * Turns a failed jamaat zikr sync into a Completable that, once subscribed, looks up the ZikrSync
 * for the id given at construction and records the attempt there instead of emitting the error.
 */
package com.beltero.android.sajde.models.zikr

import java.util.concurrent.Callable

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class JamaatZikrSyncErrorMapper(private val jamaatZikrId: Int) :
    Function<Throwable, CompletableSource> {

    override fun apply(it: Throwable): CompletableSource {

        return Completable.fromCallable(Callable {

            val zikrSync = ZikrManager.getInstance().getZikrSync(jamaatZikrId)
            // Passes a null amount, the current UTC millis and a null flag, the same call the
            // not-synced branch of JamaatZikrSyncMapper makes.
            zikrSync.setNotSyncedAmount(null, DateTime.now(DateTimeZone.UTC).millis, null)
        })
    }
}
