package app.widget.db

import data.entity.WidgetScreen

/**
 * Queries on the widget_screen table; WidgetScreenDao implements it.
 */
interface WidgetDao {
    fun getAll(): List<WidgetScreen>

    fun deleteById(id: Int): Int

    fun deleteByIds(ids: List<Int>): Int

    fun insert(screen: WidgetScreen)

    fun getById(id: Int): WidgetScreen?
}
