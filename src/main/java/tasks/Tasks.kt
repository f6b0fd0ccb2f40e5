package tasks

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import xb.b_2
import xb.i_2

/**
 * Awaits the completion of this [i_2], and either returns the result or
 * throws the exception it encountered if it failed. This is
 * cancellation-cooperative.
 *
 * @param T the result of this [i_2].
 */
suspend fun <T> i_2<T>.await(): T = awaitInternal(this, null)

private suspend fun <T> awaitInternal(
    task: i_2<T>,
    cancellationTokenSource: b_2?
): T {
    // A task that has already finished returns or throws without suspending.
    return if (task.o()) {
        val e = task.k()
        // An exception from k() takes precedence over n().
        if (e != null) {
            throw e
        } else if (task.n()) {
            throw CancellationException("Task $task was cancelled normally.")
        } else {
            task.l()
        }
    } else suspendCancellableCoroutine { cont ->
        task.b(
            TaskExecutors.directExecutor
        ) { task ->
            val exception = task.k()
            if (exception == null) {
                if (task.n()) {
                    // Here the coroutine is cancelled rather than resumed with an exception,
                    // unlike the already-finished path.
                    cont.cancel()
                } else {
                    cont.resume(task.l())
                }
            } else {
                cont.resumeWithException(exception)
            }
        }
        // Cancelling the coroutine calls a() on the source. With a null source, as from await, the
        // task is not told.
        cancellationTokenSource?.let { source ->
            cont.invokeOnCancellation { source.a() }
        }
    }
}
