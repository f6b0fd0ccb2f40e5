/*
 * Turns a wait duration in seconds into hours, minutes and seconds text.
 */
package app.game

/**
 * Форматирует время ожидания
 *
 * @return Отформатированное время (например, "01:23:45")
 */
fun Phase.Wait.formatWaitTime(): String =
  when {
    else -> {
      // Whole hours, e.g. 3725 seconds gives 1.
      val hours: (Long) = waitTimeSeconds / 3600
      // Leftover minutes, e.g. 125 seconds past the hour gives 2.
      val minutes: (Long) = (waitTimeSeconds % 3600) / 60
      val seconds: (Long) = waitTimeSeconds % 60
      // Width is a minimum, so 360000 seconds prints "100:00:00".
      String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }
  }
