package app.runtime

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Marks that no result has been produced yet
internal val NO_RESULT = Result.success(COROUTINE_SUSPENDED)

/**
 * Runs the block to completion on the calling thread. It returns the final value or throws its
 * failure.
 */
operator fun CoroutineBlock.invoke(value: Any?): Any? =
    StartedContinuation(block, value).run()
