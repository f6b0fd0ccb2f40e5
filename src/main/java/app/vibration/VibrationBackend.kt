package app.vibration

/**
 * One way of driving the device vibrator; VibratorHelper picks the one for the running API level.
 */
internal interface VibrationBackend {
    fun vibrate(pattern: LongArray, repeat: Int)

    fun cancel()
}
