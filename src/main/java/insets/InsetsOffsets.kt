package insets

/** Fixed amounts added to each side on top of the window insets. */
data class InsetsOffsets(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
)
