package widgettype

/**
 * The kinds of home-screen widget. The id is what gets stored (widget_type column, parcels, work data and
 * fragment arguments) and read back through fromId.
 */
enum class WidgetType(val id: Int) {
    UNKNOWN(-1),
    SMALL(0),
    HORIZONTAL_SINGLE_ICONS(1),
    HORIZONTAL_SIX(2),
    DHIKR_CURRENT(3),
    ASMAUL_HUSNA(4);

    companion object {

        /** Null for an id no type has. */
        @JvmStatic
        fun fromId(id: Int?): WidgetType? = entries.firstOrNull { it.id == id }

        @JvmStatic
        fun getDefault(): WidgetType = SMALL

        /** The types that show prayer times; the dhikr and names widgets are kept apart. */
        @JvmStatic
        fun prayerTimeWidgetTypes(): List<WidgetType> = listOf(SMALL, HORIZONTAL_SINGLE_ICONS, HORIZONTAL_SIX)
    }
}
