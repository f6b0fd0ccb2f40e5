/*
 * Runs a suspending block as a trampoline so nested calls through call do not grow the thread
 * stack. call stores the caller's continuation and argument and then suspends; run's loop invokes
 * the block anew with them and resumes that caller with the block's result or exception. This
 * object is the outermost completion: resumeWith clears the continuation and stores the final
 * result.
 */
package app.runtime

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class StartedContinuation(
    private var block: suspend BaseContinuation.(Any?) -> Any?,
    private var receiver: Any?
) : BaseContinuation(), Continuation<Any?> {

    private var continuation: Continuation<Any?>? = this
    private var state: Result<Any?> = NO_RESULT

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        continuation = null
        state = result
    }

    override suspend fun call(value: Any?): Any? = suspendCoroutineUninterceptedOrReturn { cont ->
        this.continuation = cont
        this.receiver = value
        COROUTINE_SUSPENDED
    }

    fun run(): Any? {
        while (true) {
            val state = state
            // A null continuation means the outermost block finished, so its value is returned or
            // its exception rethrown.
            val continuation = continuation ?: return state.getOrThrow()
            if (NO_RESULT == state) {
                val result = try {
                    // A suspend block takes its continuation as the last argument
                    @Suppress("UNCHECKED_CAST")
                    (block as Function3<Any?, Any?, Continuation<Any?>, Any?>).invoke(this, receiver, continuation)
                } catch (e: Throwable) {
                    continuation.resumeWithException(e)
                    continue
                }
                // A suspended result means call queued more work.
                if (result !== COROUTINE_SUSPENDED) {
                    continuation.resume(result)
                }
            } else {
                this.state = NO_RESULT
                continuation.resumeWith(state)
            }
        }
    }
}
