package com.beltero.android.sajde.start

import android.os.SystemClock
import org.joda.time.DateTimeUtils
import org.robolectric.annotation.internal.DoNotInstrument
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The host's clock for a start run with an alarm or time step (StartAppRun has Robolectric instrument the app's classes,
 * whose System.currentTimeMillis then reads Robolectric's clock instead of the JVM's): before App is created the
 * clock is set to the JVM's time, and Joda-Time reads it too. The alarm step moves it on to the next alarm.
 */
@DoNotInstrument
class StartClock : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        if (System.getProperty(StartSession.VIRTUAL_CLOCK) == null) return
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()))
        DateTimeUtils.setCurrentMillisProvider { ShadowSystem.currentTimeMillis() }
    }
}
