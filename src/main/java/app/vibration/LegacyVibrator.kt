/*
 * Backend for pre-Oreo devices that passes the pattern and repeat index straight to the deprecated
 * Vibrator call.
 */
package app.vibration

import android.content.Context
import android.os.Vibrator

@Suppress("DEPRECATION")
internal class LegacyVibrator(context: Context) : VibrationBackend {
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    override fun vibrate(pattern: LongArray, repeat: Int) {
        vibrator.vibrate(pattern, repeat)
    }

    override fun cancel() {
        vibrator.cancel()
    }
}
