package app.session.limit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CountdownUseCase(private val waitTimeSecondsUseCase: GetWaitTimeSecondsUseCase) {

    suspend fun runCountdown(onTick: (Long) -> Unit, onFinish: () -> Unit) {
        // This launches in a new Main scope and returns without waiting for the countdown to end.
        CoroutineScope(Dispatchers.Main).launch {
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
