@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts the block in the current thread under the completion's thread context and
 * resumes the completion directly unless the block suspends.
 */
internal fun <R, T> (suspend (R) -> T).startCoroutineSafely(receiver: R, completion: Continuation<T>) {
    var result: Any? = null
    val probedCompletion = probeCoroutineCreated(completion)
    try {
        val context = completion.context
        // Installs the completion's thread-local context elements for the block's synchronous
        // part; the finally restores them even if it throws.
        val oldValue = updateThreadContext(context, null)
        try {
            result = startCoroutineUninterceptedOrReturn(receiver, probedCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw completes the continuation exceptionally instead of reaching the
        // caller.
        probedCompletion.resumeWithException(e)
        return
    }
    // When suspended, the block resumes the completion itself later.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        probedCompletion.resume(result as T)
    }
}

/**
 * Runs the block in the current thread and completes this coroutine with its result,
 * returning [COROUTINE_SUSPENDED] if the block or the completion suspends.
 */
internal fun <T> ScopeCoroutine<T>.invokeSafely(value: Any?, block: suspend (Any?) -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(value, this)
    } catch (e: Throwable) {
        // A synchronous failure is wrapped so it takes the same completion path as a normal
        // result.
        CompletedExceptionally (e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // COMPLETING_WAITING_CHILDREN means children are still running; completion happens later, so
    // the caller sees suspension.
    val state = makeCompletingOnce(result)
    return when (state) {
        COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        is CompletedExceptionally -> throw state.cause
        else -> unboxState(state)
    }
}

/**
 * Like [invokeSafely], but a timeout of this coroutine itself does not propagate:
 * the block's own result is returned (or its own failure rethrown) instead.
 */
internal fun <T> ScopeCoroutine<T>.invokeSafelyWithTimeout(value: Any?, block: suspend (Any?) -> T): Any? {
    var result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(value, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    when (state) {
        COMPLETING_WAITING_CHILDREN -> return COROUTINE_SUSPENDED
        is CompletedExceptionally -> {
            val cause = state.cause
            // Only a timeout raised for this very coroutine is absorbed; one from an outer scope
            // still propagates.
            if (cause is TimeoutCancellationException && cause.coroutine === this) {
                // The block's own outcome wins: its failure is rethrown, otherwise its raw result
                // is returned.
                if (result is CompletedExceptionally) {
                    throw result.cause
                }
                return result
            } else {
                throw cause
            }
        }
        else -> {
            result = unboxState(state)
        }
    }
    return result
}
