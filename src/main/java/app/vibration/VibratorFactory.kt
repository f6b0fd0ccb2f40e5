/*
 * Builds a new VibratorHelper for the given context on each call.
 */
package app.vibration

import android.content.Context

class VibratorFactory {
    fun createVibrator(context: Context): VibratorHelper {
        return VibratorHelper(context)
    }
}
