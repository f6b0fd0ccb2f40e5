package data.entity

/**
 * One row of widget_screen: a placed names widget, its size, the name it shows and its background.
 */
data class WidgetScreen(
    val id: Int,
    val width: Int,
    val height: Int,
    val nameId: Int,
    val background: Int,
    val updateTime: Long
)
