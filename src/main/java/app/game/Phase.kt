/*
 * Game phase, either starting or waiting for a number of seconds.
 */
package app.game

sealed class Phase {

  data object Start : Phase()

  data class Wait(val waitTimeSeconds: Long) : Phase()
}
