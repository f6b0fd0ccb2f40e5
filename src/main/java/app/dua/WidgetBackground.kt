package app.dua

/**
 * Callers may omit resourceName; the other two fields are always required.
 */
data class WidgetBackground(
    val resourceId: Int,
    val resourceName: String = "",
    val overlayTintColor: String
)
