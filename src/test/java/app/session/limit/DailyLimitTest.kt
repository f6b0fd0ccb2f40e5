/*
 * Runs the session limit use cases against a SessionsRepositoryImpl that is backed by real
 * SharedPreferences. A session is counted by raising sessionCount and stamping the play time.
 * CheckDailyLimitUseCase reports whether the limit is reached, and the wait-time use cases turn
 * the latest stamp into the seconds left. The second test checks that the splash countdown, run on
 * the main dispatcher, stops ticking once the coroutine that runs it is cancelled.
 */
package app.session.limit

import android.content.Context
import android.os.Looper
import data.SessionsRepositoryImpl
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.PreferencesStore

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DailyLimitTest {
    private val sessions = SessionsRepositoryImpl(
        PreferencesStore(RuntimeEnvironment.getApplication().getSharedPreferences("asmagame", Context.MODE_PRIVATE))
    )
    private val checkLimit = CheckDailyLimitUseCase(sessions)
    /**
     * Wraps the expiration time use case and returns the wait in seconds; the call takes no
     * arguments.
     */
    private val waitTime = GetWaitTimeSecondsUseCase(GetLimitExpirationTimeUseCase(sessions))

    @Test
    fun theFifthSessionBlocksTheNextUntilTheLimitIsReset() {
        // No play time has been recorded yet, so there is nothing to wait for.
        assertEquals(0L, waitTime())
        repeat(4) {
            sessions.sessionCount += 1
            UpdateLatestPlayedTimeUseCase(sessions).recordPlayTime()
            // Each of the first four sessions stays under the limit.
            assertFalse(checkLimit())
        }
        sessions.sessionCount += 1
        // The fifth count reaches the limit without a new stamp, so the wait below is measured
        // from the fourth session's stamp.
        assertTrue(checkLimit())
        // twelve hours from the latest session
        assertEquals(12 * 3600.0, waitTime().toDouble(), 2.0)

        // Resetting the session count lifts the limit again.
        ResetSessionCountUseCase(sessions).resetSessions()
        assertFalse(checkLimit())
    }

    @Test
    fun theSplashCountdownStopsWhenItsCallerIsCancelled() {
        repeat(5) {
            sessions.sessionCount += 1
            UpdateLatestPlayedTimeUseCase(sessions).recordPlayTime()
        }
        val ticks = mutableListOf<Long>()
        val caller = CoroutineScope(Dispatchers.Main).launch {
            CountdownUseCase(waitTime).runCountdown(onTick = { ticks += it }, onFinish = {})
        }
        // One idle pass runs the countdown up to its first delay, so exactly one tick has been
        // recorded.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ticks.size)

        // the splash is left: no tick may follow
        caller.cancel()
        // Five seconds of virtual time would release any delayed tick that was still pending, so
        // the count staying at 1 shows the loop has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(1, ticks.size)
    }
}
