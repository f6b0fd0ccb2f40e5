/*
 * Closed set of three icon outcomes: empty, success or fail.
 */
package app.game

sealed class IconState {
    data object Empty : IconState()
    data object Success : IconState()
    data object Fail : IconState()
}
