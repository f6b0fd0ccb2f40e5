package app.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Subclasses supply perform; callers reach it only through execute (or runOnDispatcher), which switches
 * dispatchers.
 */
abstract class DispatchedRunner<P, R>(private val dispatcher: CoroutineDispatcher) {

    protected abstract suspend fun perform(params: P): R

    suspend fun execute(params: P): R {
        return withContext(dispatcher) {
            perform(params)
        }
    }

    suspend fun runOnDispatcher(params: P): R = execute(params)

}
