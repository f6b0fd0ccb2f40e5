/*
 * Re-renders each given widget unless its stored update time is within one second of now. The
 * render runs on the calling thread. Recording the new time and saving the widget is queued on the
 * background executor.
 */
package app.widget

import android.content.Context
import app.widget3.WidgetUpdateTask
import com.beltero.android.sajde.App
import com.beltero.android.sajde.models.widgets.WidgetContract
import com.beltero.android.sajde.models.widgets.WidgetLocalRepository
import logging.Logger
import kotlin.math.abs

object WidgetRefresher {
    fun refreshWidgets(context: Context, widgets: Collection<WidgetContract>) {
        for (widget in widgets) {
            val now = System.currentTimeMillis()
            // abs treats an update time in the future the same as one in the past. An updateTime
            // 500 ms either side of now is skipped, and one 1000 ms away is rendered.
            val delta = abs(now - widget.updateTime)
            if (delta >= 1000L) {
                Logger.log("updated")
                WidgetUpdateTask.create(context, widget).run()
                // Passes the same now used in the comparison, so the stored time matches the
                // check.
                App.eventBus.background.execute { setUpdateTimeAndSave(widget, now) }
            } else {
                Logger.log("skipped")
            }
        }
    }

    private fun setUpdateTimeAndSave(widget: WidgetContract, time: Long) {
        widget.updateTime = time
        WidgetLocalRepository.getInstance().save(widget)
    }
}
