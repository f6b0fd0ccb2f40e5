package com.beltero.android.sajde.geo

import android.Manifest
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.api.BaseUrlOverride
import app.notify.PrayerManager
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
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers
import server.BackendStandIn
import kotlin.math.abs

/**
 * The device's position, on the app's LocationManager and on the one PrayerManager's location detector was built
 * with: that singleton outlives a test's Application when test classes share a sandbox.
 */
internal fun setDevicePosition(latitude: Double, longitude: Double) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val detector = ReflectionHelpers.getField<Context>(PrayerManager.getInstance().locationClient, "context")
    for (context in setOf(app, detector.applicationContext)) {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; accuracy = 10f; time = System.currentTimeMillis()
        })
    }
}

/** K1: with an accelerometer and a magnetometer, the compass turns its dial by their readings and shows the qibla bearing of the device's position; K3 from the compass. */
@RunWith(RobolectricTestRunner::class)
class CompassActivityTest {
    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    @Test
    fun compassShowsTheQiblaBearingFromTheSensors() {
        val app = RuntimeEnvironment.getApplication()
        setDevicePosition(51.5074, -0.1278)
        val sm = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val readings = mapOf(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER) to floatArrayOf(0f, 0f, 9.81f),
            ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD) to floatArrayOf(-22f, 0f, -42f))
        readings.keys.forEach { shadowOf(sm).addSensor(it) }

        val feed = {
            for ((sensor, values) in readings) shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values.clone()).setTimestamp(System.nanoTime())
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build(), sensor)
        }
        val controller = Robolectric.buildActivity(CompassActivity::class.java, Intent(app, CompassActivity::class.java))
            .create().start().postCreate(null)
        assertFalse(controller.get().isFinishing)
        // the sensors report as soon as the compass listens (onResume), before the location it asks for there arrives
        Handler(Looper.getMainLooper()).post(feed)
        val compass = controller.resume().visible().get()
        val degree = compass.findViewById<TextView>(R.id.degreeText)
        val dial = compass.findViewById<View>(R.id.rosetta)
        val kaaba = compass.findViewById<View>(R.id.kaabaSign)
        val end = System.currentTimeMillis() + 15_000
        // facing east: north is a quarter turn to the left, the qibla (118.9° from London) 28.9° to the right
        while (!(degree.visibility == View.VISIBLE && dial.rotation == -90f && abs(kaaba.rotation - 28.87f) < 0.1f) &&
            System.currentTimeMillis() < end) {
            feed()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(View.VISIBLE, degree.visibility)
        assertEquals("N \u2192 118.9\u00b0", degree.text.toString())
        assertEquals(-90f, dial.rotation, 0.01f)
        assertEquals(28.87f, kaaba.rotation, 0.1f)

        // K3: its "Live" opens the live video
        compass.findViewById<View>(R.id.liveButton).performClick()
        assertEquals(OnlineVideoActivity::class.java.name, shadowOf(compass).nextStartedActivity.component?.className)
    }
}
