/*
 * Detects shakes from accelerometer events. onSensorChanged passes each reading to addSample,
 * which thins the samples and trims them to a time window. checkShake then counts, for each axis,
 * how often the readings swing past plus or minus threshold, and fires the listener once the
 * counts are high enough. Both steps use the same lock. start must run first to set the listener
 * and register for events.
 */
package sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * A null manager is accepted: start then returns false and stop does nothing.
 */
class ShakeDetector(private val sensorManager: SensorManager?) : SensorEventListener {

    interface ShakeListener {
        fun onShake()
    }

    private data class SensorData(val xAcc: Float, val yAcc: Float, val zAcc: Float, val timestamp: Long)

    /**
     * This is null when the manager is null or the device has no accelerometer, and start refuses
     * to register in either case.
     */
    private val accelerometer: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    /**
     * Samples stay in timestamp order because addSample only appends later readings; access is
     * guarded by lock.
     */
    private val samples = ArrayList<SensorData>()
    private val lock = Any()
    private var threshold = 2.0f
    private var minCount = 3
    /**
     * Two seconds, in event-timestamp nanoseconds.
     */
    private var windowNs = 2_000_000_000L
    private var listener: ShakeListener? = null

    fun start(listener: ShakeListener): Boolean {
        return if (sensorManager != null && accelerometer != null) {
            this.listener = listener
            // The listener is set before registering so that the first event already finds it; the
            // result tells whether registration succeeded.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
        } else {
            false
        }
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Not needed for shake detection
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {
        // For an accelerometer event, indexes 0 to 2 hold the x, y and z acceleration.
        val values = sensorEvent.values
        val xAcc = values[0]
        val yAcc = values[1]
        val zAcc = values[2]
        val data = SensorData(xAcc, yAcc, zAcc, sensorEvent.timestamp)

        synchronized(lock) {
            addSample(data)
        }
        // This runs after the lock taken for the add is released, and checkShake takes the lock
        // again itself.
        checkShake()
    }

    /**
     * Keeps a sample only if its timestamp is more than 200 past the last kept one. Event
     * timestamps are in nanoseconds. Samples more than windowNs older than the new one are dropped.
     */
    private fun addSample(sample: SensorData) {
        if (samples.isEmpty()) {
            samples.add(sample)
        } else {
            val now = sample.timestamp
            val last = samples[samples.size - 1].timestamp
            if (now - last > 200L) {
                samples.add(sample)
            }
        }
        samples.removeAll { sample.timestamp - it.timestamp > windowNs }
    }

    private fun checkShake() {
        synchronized(lock) {
            // Initialize axis state and counters
            val axisState = intArrayOf(0, 0, 0) // 0: idle, 1: positive, -1: negative
            val axisCount = arrayOf(intArrayOf(0, 0), intArrayOf(0, 0), intArrayOf(0, 0)) // [positive, negative]

            // A run of readings on the same side counts only once. For example, x values 3, 3, -3,
            // 2.5 with threshold 2 give two positive swings and one negative swing.
            for (sample in samples) {
                // Check X-axis
                if (sample.xAcc > threshold && axisState[0] < 1) {
                    axisState[0] = 1
                    axisCount[0][0]++
                }
                if (sample.xAcc < -threshold && axisState[0] > -1) {
                    axisState[0] = -1
                    axisCount[0][1]++
                }

                // Check Y-axis
                if (sample.yAcc > threshold && axisState[1] < 1) {
                    axisState[1] = 1
                    axisCount[1][0]++
                }
                if (sample.yAcc < -threshold && axisState[1] > -1) {
                    axisState[1] = -1
                    axisCount[1][1]++
                }

                // Check Z-axis
                if (sample.zAcc > threshold && axisState[2] < 1) {
                    axisState[2] = 1
                    axisCount[2][0]++
                }
                if (sample.zAcc < -threshold && axisState[2] > -1) {
                    axisState[2] = -1
                    axisCount[2][1]++
                }
            }

            // A shake needs at least minCount swings in both directions on every axis
            val shaken = axisCount.all { counts -> counts.all { it >= minCount } }
            if (shaken) {
                // onShake runs inside the synchronized block, on the thread that delivered the
                // sensor event, and the samples are cleared only after it returns.
                listener?.onShake()
                samples.clear() // Reset samples after shake detected
            }
        }
    }

    companion object
}
