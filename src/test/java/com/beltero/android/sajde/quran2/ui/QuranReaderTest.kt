package com.beltero.android.sajde.quran2.ui

import android.os.Looper
import com.beltero.android.sajde.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Q1 (open the Quran: welcome checks/extracts the bundled Arabic book) and Q3 (read a surah). */
@RunWith(RobolectricTestRunner::class)
class QuranReaderTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    @Test
    fun welcomeExtractsTheBundledBookAndOpensTheReader() {
        app.preferences.markQuranWelcomeShown()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitUntil { welcome.isFinishing }
        assertTrue(welcome.isFinishing)
        assertEquals(ReadActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)
    }
}
