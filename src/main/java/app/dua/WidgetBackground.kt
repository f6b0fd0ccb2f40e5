package app.dua

/**
 * Callers may omit resourceName or pass null until it is looked up; the other two fields are always
 * required.
 */
data class WidgetBackground(
    val resourceId: Int,
    val resourceName: String? = "",
    val overlayTintColor: String
)
