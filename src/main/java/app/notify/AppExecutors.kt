/*
 * Pairs a single-thread background executor, which runs tasks one at a time in submission order,
 * with a main executor that posts each command to a Handler on the main looper.
 */
package app.notify

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors private constructor(
        val background: Executor,
        val main: Executor
) {

    @Suppress("unused")
    constructor() : this(
            Executors.newSingleThreadExecutor(),
            MainThreadExecutor())

    private class MainThreadExecutor : Executor {

        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
