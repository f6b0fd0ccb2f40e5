package app.vibration

/**
 * One way of driving the device vibrator, chosen by VibratorHelper from the API level.
 */
internal interface VibrationBackend {
    fun vibrate(pattern: LongArray, repeat: Int)

    fun cancel()
}
