/*
 * Backend for Android 12 and later that takes the default vibrator from VibratorManager and plays
 * the pattern as a waveform effect, where repeat is the index to loop from, or -1 to play once.
 */
package app.vibration

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.annotation.RequiresApi

@SuppressLint("MissingPermission")
@RequiresApi(Build.VERSION_CODES.S)
internal class ManagerVibrator(context: Context) : VibrationBackend {
    private val manager =
        context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
    private val vibrator: Vibrator = manager.defaultVibrator

    override fun vibrate(pattern: LongArray, repeat: Int) {
        vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat))
    }

    override fun cancel() {
        vibrator.cancel()
    }
}
