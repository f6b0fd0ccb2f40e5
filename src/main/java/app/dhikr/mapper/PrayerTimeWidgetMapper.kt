/*
 * Builds the dhikr widget model from a stored widget row plus optional recent dhikr data. It also
 * writes the widget's size, type and timestamps back to a row. Only those fields are stored; the
 * dhikr details are set from recent data each time fromEntity runs.
 */
package app.dhikr.mapper

import app.dhikr.DhikrWidget
import app.dhikr.RecentDhikrWithData
import com.beltero.android.sajde.models.widgets.PrayerTimeWidgetEntity

object PrayerTimeWidgetMapper {

    fun fromEntity(
        dhikrWidgetEntity: PrayerTimeWidgetEntity,
        recent: RecentDhikrWithData?
    ): DhikrWidget {
        return DhikrWidget(
            id = dhikrWidgetEntity.id,
            width = dhikrWidgetEntity.width,
            height = dhikrWidgetEntity.height,
            widgetType = dhikrWidgetEntity.widgetType,
            installTime = dhikrWidgetEntity.installTime,
            updateTime = dhikrWidgetEntity.updateTime,
        ).apply {
            // Without recent data, the dhikr fields keep whatever defaults DhikrWidget gives them.
            if (recent != null) {
                dhikrId = recent.dhikrId
                isJamaatDhikr = recent.isJamaatDhikr
                title = recent.title
                timeAgo = recent.time
                today = recent.today
                // A stored 0 is the default goal of 33, as in Dhikr.effectiveDailyGoal
                dailyGoal = if (recent.dailyGoal == 0L) 33L else recent.dailyGoal
                total = recent.total
            }
        }
    }

    /**
     * Starts from a default PrayerTimeWidgetEntity and overrides the six stored fields, so any
     * other entity fields keep their default values.
     */
    fun toEntity(model: DhikrWidget): PrayerTimeWidgetEntity {
        return PrayerTimeWidgetEntity().copy(
            id = model.id,
            width = model.width,
            height = model.height,
            widgetType = model.widgetType,
            installTime = model.installTime,
            updateTime = model.updateTime,
        )
    }
}
