package app.session.limit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CountdownUseCase(private val waitTimeSecondsUseCase: GetWaitTimeSecondsUseCase) {

    suspend fun runCountdown(onTick: (Long) -> Unit, onFinish: () -> Unit) {
        // This runs on Main in the caller's coroutine and returns when the countdown ends, so
        // cancelling the caller stops it.
        withContext(Dispatchers.Main) {
            var waitTime = waitTimeSecondsUseCase()
            // The wait is read once and counted down locally. A zero or negative wait calls
            // onFinish at once.
            while (waitTime > 0) {
                onTick(waitTime)
                delay(1000L)
                waitTime--
            }
            onFinish()
        }
    }
}
