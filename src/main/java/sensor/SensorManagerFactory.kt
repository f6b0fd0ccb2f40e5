/*
 * Looks up the platform sensor service from a Context and wraps a possibly null SensorManager in a
 * ShakeDetector.
 */
package sensor

import android.content.Context
import android.hardware.SensorManager

class SensorManagerFactory {
    fun findSensorManager(context: Context): SensorManager? {
        return context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }

    fun createShakeDetector(manager: SensorManager?): ShakeDetector {
        return ShakeDetector(manager)
    }
}
