/*
 * Picks one vibration backend by API level at construction and forwards every call to it.
 */
package app.vibration

import android.content.Context
import android.os.Build

class VibratorHelper(context: Context) {
    /**
     * Checked from newest down: API 31 and up gets ManagerVibrator, 26 to 30 gets
     * WaveformVibrator, and older versions get LegacyVibrator.
     */
    private val backend: VibrationBackend = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> ManagerVibrator(context)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> WaveformVibrator(context)
        else -> LegacyVibrator(context)
    }

    fun vibrate(pattern: LongArray, repeat: Int) {
        backend.vibrate(pattern, repeat)
    }

    fun cancel() {
        backend.cancel()
    }
}
