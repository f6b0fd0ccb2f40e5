/*
 * Joins a widget_screen row with the NameEntity it shows, taking the localized name and meaning
 * out of the entity's translation JSON with JsonKeyLookup. Going back, only the screen fields are
 * kept, so the name text is not written to the row.
 */
package mapper

import app.json2.JsonKeyLookup
import data.entity.NameEntity
import data.entity.WidgetScreen
import widget.RendaTorWidget

/**
 * Converts a widget_screen row and the name it shows to a RendaTorWidget, and back.
 */
object WidgetMapper {
    /**
     * A null lookup result becomes an empty string.
     */
    fun toWidget(screen: WidgetScreen, name: NameEntity): RendaTorWidget = RendaTorWidget(
        id = screen.id,
        width = screen.width,
        height = screen.height,
        name = screen.nameId,
        arabicName = name.arabic,
        localizedName = JsonKeyLookup.getValue("name", name.translation, "") ?: "",
        localizedMeaning = JsonKeyLookup.getValue("meaning", name.translation, "") ?: "",
        background = screen.background,
        updateTime = screen.updateTime
    )

    fun toEntity(widget: RendaTorWidget): WidgetScreen = WidgetScreen(
        widget.id, widget.width, widget.height, widget.name, widget.background, widget.updateTime
    )
}
