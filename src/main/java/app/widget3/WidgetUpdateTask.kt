/*
 * Maps a widget to its updater and wraps the redraw in a Runnable. Notification widgets are
 * matched first, whatever their widgetType; every other widget is dispatched on widgetType.
 */
package app.widget3

import android.content.Context
import app.widget4.DhikrWidgetUpdater
import app.widget5.RendaTorWidgetUpdater
import com.beltero.android.sajde.models.widgets.NotificationWidget
import com.beltero.android.sajde.models.widgets.WidgetContract
import widgettype.WidgetType

/**
 * Picks the updater for a widget by its kind and type; running the task redraws the widget.
 */
object WidgetUpdateTask {
    fun create(context: Context, widget: WidgetContract): Runnable {
        val updater: WidgetUpdater? = if (widget is NotificationWidget) {
            NotificationWidgetUpdater(context, widget)
        } else when (widget.widgetType) {
            WidgetType.SMALL -> SmallWidget(context, widget)
            WidgetType.HORIZONTAL_SINGLE_ICONS -> HorizontalIconsWidget(context, widget)
            WidgetType.HORIZONTAL_SIX -> HorizontalSixWidget(context, widget)
            WidgetType.DHIKR_CURRENT -> DhikrWidgetUpdater(context, widget)
            WidgetType.ASMAUL_HUSNA -> RendaTorWidgetUpdater(context, widget)
            else -> null
        }
        // The updater is chosen now, but update() runs only when the Runnable is run. An unmatched
        // type gives a Runnable that does nothing.
        return Runnable { updater?.update() }
    }
}
