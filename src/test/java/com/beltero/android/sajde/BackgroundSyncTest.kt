package com.beltero.android.sajde

import app.api.BaseUrlOverride
import app.download2.ConstantsLoader
import app.notify.PrayerManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn

/** S10: the remote constants (links) are fetched from the backend and saved; S2: the start sync does the same. */
@RunWith(RobolectricTestRunner::class)
class BackgroundSyncTest {
    companion object { // before each App starts (and starts its own sync), so that no sync asks a stopped server
        @JvmStatic @BeforeClass
        fun server() {
            System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
        }

        @JvmStatic @AfterClass
        fun stop() = BackendStandIn.stop()
    }

    @Test
    fun constantsAreFetchedAndSaved() {
        val app = RuntimeEnvironment.getApplication() as App
        ConstantsLoader.refreshConstants(app)
        awaitConstants(app)
    }

    @Test
    fun startSyncRefreshesTheConstants() {
        val app = RuntimeEnvironment.getApplication() as App
        PrayerManager.getInstance().init(true, app)
        awaitConstants(app)
    }

    private fun awaitConstants(app: App) {
        val end = System.currentTimeMillis() + 15_000
        while (app.preferences.getFacebookUrl() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(); Thread.sleep(50)
        }
        assertEquals("https://example.com/sajde/facebook", app.preferences.getFacebookUrl())
    }
}
