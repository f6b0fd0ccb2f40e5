/*
 * Feeds a ShakeDetector synthetic accelerometer events through Robolectric's sensor manager and
 * counts onShake calls, checking that the same swings count as a shake when close together in time
 * and not when spread out.
 */
package sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ShakeDetectorTest {

    @Test
    fun swingsSpreadOverMinutesAreNoShake() {
        val manager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(manager).addSensor(accelerometer)
        var shakes = 0
        ShakeDetector(manager).start(object : ShakeDetector.ShakeListener {
            override fun onShake() { shakes++ }
        })
        // Each event puts the same value on all three axes; timestamps are in nanoseconds.
        fun swing(a: Float, timestampNs: Long) = shadowOf(manager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(floatArrayOf(a, a, a)).setTimestamp(timestampNs).build())

        // One swing every 20 s, as a device tilted now and then: six alternating swings in 2 minutes.
        for (i in 0 until 6) swing(if (i % 2 == 0) 3f else -3f, i * 20_000_000_000L)
        // Swings at 0, 20, 40, 60, 80 and 100 s give no shake.
        assertEquals(0, shakes)

        // The same six swings within a third of a second are a shake.
        for (i in 0 until 6) swing(if (i % 2 == 0) 3f else -3f, 200_000_000_000L + i * 60_000_000L)
        // Six swings from 200 s, 60 ms apart, end at 200.3 s and give exactly one callback for the
        // burst.
        assertEquals(1, shakes)
    }
}
