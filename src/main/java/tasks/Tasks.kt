package tasks

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task

/**
 * Awaits the completion of this [Task], and either returns the result or
 * throws the exception it encountered if it failed. This is
 * cancellation-cooperative.
 *
 * @param T the result of this [Task].
 */
suspend fun <T> Task<T>.await(): T = awaitInternal(this, null)

private suspend fun <T> awaitInternal(
    task: Task<T>,
    cancellationTokenSource: CancellationTokenSource?
): T {
    // A task that has already finished returns or throws without suspending.
    return if (task.isComplete) {
        val e = task.exception
        // An exception takes precedence over cancellation.
        if (e != null) {
            throw e
        } else if (task.isCanceled) {
            throw CancellationException("Task $task was cancelled normally.")
        } else {
            task.result
        }
    } else suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener(
            TaskExecutors.directExecutor
        ) { task ->
            val exception = task.exception
            if (exception == null) {
                if (task.isCanceled) {
                    // Here the coroutine is cancelled rather than resumed with an exception,
                    // unlike the already-finished path.
                    cont.cancel()
                } else {
                    cont.resume(task.result)
                }
            } else {
                cont.resumeWithException(exception)
            }
        }
        // Cancelling the coroutine cancels the source. With a null source, as from await, the
        // task is not told.
        cancellationTokenSource?.let { source ->
            cont.invokeOnCancellation { source.cancel() }
        }
    }
}
