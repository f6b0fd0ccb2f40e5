/*
 * Backend for API 26 to 30 that gets the system Vibrator and wraps the pattern in a waveform
 * effect, with repeat as the loop start index or -1.
 */
package app.vibration

import android.annotation.SuppressLint
import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

@SuppressLint("MissingPermission")
internal class WaveformVibrator(context: Context) : VibrationBackend {
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    override fun vibrate(pattern: LongArray, repeat: Int) {
        vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat))
    }

    override fun cancel() {
        vibrator.cancel()
    }
}
