package com.beltero.android.sajde

import androidx.work.impl.WorkManagerImpl
import com.j256.ormlite.android.apptools.OpenHelperManager
import org.robolectric.annotation.internal.DoNotInstrument
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The host's part of a process start, which Robolectric runs before each test's App is created (the start launcher's
 * too). On Android each start is a new process whose runtime has a default uncaught-exception handler; here one JVM
 * runs every test. So the JVM gets a default handler that prints, as the JVM would without one (Crashlytics hands an
 * uncaught exception on to it, and with none it ends the JVM by System.exit), and what App starts once per process
 * (App.isInitialized, WorkManager's instance, the database helper of MainDb) is dropped, so each App's initServices
 * runs again and the app's database is the one in this test's data dir, as fresh as its preferences.
 */
@DoNotInstrument
class FreshProcess : TestEnvironmentLifecyclePlugin {
    private var appStarted = false

    override fun onSetupApplicationState() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.print("Exception in thread \"${thread.name}\" ")
                e.printStackTrace()
            }
        }
        // App's class starts only with the first App (its statics need the main looper, which is not set up yet)
        if (appStarted) {
            App.isInitialized = false
            WorkManagerImpl.setDelegate(null)
            WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
            OpenHelperManager.setHelper(null)
        }
        appStarted = true
    }
}
