package com.beltero.android.sajde.geo

import android.content.Intent
import android.view.View
import app.api.BaseUrlOverride
import com.beltero.android.sajde.R
import com.beltero.android.sajde.youtube.OnlineVideoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.BackendStandIn

/** K2: the qibla map opens without Play services; with no compass it offers the live video. K3: the live video gets its id from the constants. */
@RunWith(RobolectricTestRunner::class)
class QiblaMapActivityTest {
    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    @Test
    fun mapWithoutCompassLeadsToTheLiveVideo() {
        val intent = Intent(RuntimeEnvironment.getApplication(), QiblaMapActivity::class.java).putExtra("IS_COMPASS_AVAILABLE", false)
        val map = Robolectric.buildActivity(QiblaMapActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(map.isFinishing)
        val live = map.findViewById<View>(R.id.liveButton)
        assertEquals(View.VISIBLE, live.visibility)
        live.performClick()
        val next = shadowOf(map).nextStartedActivity
        assertEquals(OnlineVideoActivity::class.java.name, next.component?.className)

        val video = Robolectric.buildActivity(OnlineVideoActivity::class.java, next).setup().get()
        val field = OnlineVideoActivity::class.java.getDeclaredField("videoId").apply { isAccessible = true }
        val end = System.currentTimeMillis() + 10_000
        while (field.get(video) == null && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertEquals("makkahlive", field.get(video))
    }
}
