/*
 * Models the rows of a dhikr list as a sealed class in which every variant exposes an Int id:
 * either a single dhikr with its counters and flags, or one row grouping several JamaatDhikrItem
 * entries.
 */
package app.dhikr2

sealed class DhikrListItem {

    abstract val id: Int

    data class DhikrItem(
            override val id: Int,
            val position: Int,
            val title: String,
            val description: String,
            val total: Long,
            val today: Long,
            val todayProgress: Int,
            val dailyGoal: Long,
            val isDailyDone: Boolean,
            val isFavorite: Boolean,
            val isSelected: Boolean,
            val colorTheme: String) : DhikrListItem()

    /**
     * The jamaat dhikrs shown as tabs of one row.
     */
    data class JamaatDhikrContainerItem(
            override val id: Int,
            val items: List<JamaatDhikrItem>
    ) : DhikrListItem()
}
