/*
 * Joins widget rows with their name rows to build RendaTorWidget values, and maps widgets back to
 * entities for storage. Each read does one name lookup per widget row.
 */
package app.dua

import app.widget.db.NameDao
import app.widget.db.WidgetDao
import mapper.WidgetMapper
import widget.RendaTorWidget

class WidgetRepository(
        private val widgetDao: WidgetDao,
        private val nameDao: NameDao
) : ItemSource {

    // Widgets whose name is not stored are skipped
    override fun getItems(): List<RendaTorWidget> {
        return widgetDao.getAll().mapNotNull { widgetEntity ->
            nameDao.getById(widgetEntity.nameId)?.let { nameEntity ->
                WidgetMapper.toWidget(widgetEntity, nameEntity)
            }
        }
    }

    override fun deleteByIds(ids: List<Int>): Int {
        // Returns the DAO's result unchanged.
        return widgetDao.deleteByIds(ids)
    }

    override fun addItem(widget: RendaTorWidget) {
        widgetDao.insert(WidgetMapper.toEntity(widget))
    }

    override fun getItem(id: Int): RendaTorWidget? {
        // Returns null both when the widget row is missing and when its name row is missing, so
        // callers cannot tell the two cases apart.
        return widgetDao.getById(id)?.let { widgetEntity ->
            nameDao.getById(widgetEntity.nameId)?.let { nameEntity ->
                WidgetMapper.toWidget(widgetEntity, nameEntity)
            }
        }
    }

    override fun deleteById(id: Int): Int {
        // Returns the DAO's result unchanged.
        return widgetDao.deleteById(id)
    }
}
