package app.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Subclasses supply execute; callers reach it only through runOnDispatcher, which switches
 * dispatchers.
 */
abstract class DispatchedRunner(private val dispatcher: CoroutineDispatcher) {

    protected abstract suspend fun execute(params: Any?): Any?

    suspend fun runOnDispatcher(params: Any?): Any? {
        return withContext(dispatcher) {
            execute(params)
        }
    }

}
