package com.beltero.android.sajde.quran

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (its clock 100 ms a turn) while the Quran's background work goes on, until [done] holds or a minute passes. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }
}
