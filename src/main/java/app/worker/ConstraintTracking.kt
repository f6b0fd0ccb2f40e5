/*
 * Holds a WorkManager log tag and two helpers that complete a SettableFuture with a worker result.
 * isNetworkConstrained completes it with Result.a(), and isMeteredConstrained completes it with
 * Result.b().
 */
package app.worker

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

object ConstraintTracking {
    private val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

    @JvmStatic
    fun getTag(): String {
        return TAG
    }

    @JvmStatic
    fun isNetworkConstrained(resolvableFuture: SettableFuture<ListenableWorker.Result>): Boolean {
        return checkNotRoaming(resolvableFuture)
    }

    @JvmStatic
    fun isMeteredConstrained(resolvableFuture: SettableFuture<ListenableWorker.Result>): Boolean {
        return checkUnmetered(resolvableFuture)
    }

    private fun checkNotRoaming(resolvableFuture: SettableFuture<ListenableWorker.Result>): Boolean {
        // set returns false if the future is already done, so only the first result sticks.
        return resolvableFuture.set(ListenableWorker.Result.a())
    }

    private fun checkUnmetered(resolvableFuture: SettableFuture<ListenableWorker.Result>): Boolean {
        return resolvableFuture.set(ListenableWorker.Result.b())
    }
}
