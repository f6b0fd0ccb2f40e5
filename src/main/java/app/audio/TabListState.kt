/*
 * Holds the ordered tab states plus a flag for fading.
 */
package app.audio

data class TabListState(
    val items: List<TabState>,
    val shouldFade: Boolean
)
