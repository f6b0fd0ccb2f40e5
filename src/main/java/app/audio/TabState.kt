/*
 * Holds one tab's title and whether it is visible.
 */
package app.audio

data class TabState(
    val title: String,
    val isVisible: Boolean
)
