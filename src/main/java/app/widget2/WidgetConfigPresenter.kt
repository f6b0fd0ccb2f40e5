/*
 * Keeps the PrayerTimeWidget being configured and drives the config view through it. restoreState
 * must run before confirm or saveState so that a widget exists; it takes the parcelled widget from
 * saved state or builds a default one from the id and type. confirm copies the host's maximum size
 * into the widget, starts WidgetUpdater and tells the view it is ready. Detaching without a
 * confirm tells the view to cancel instead.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import android.os.Bundle
import app.widget.WidgetUpdater
import widgettype.WidgetType
import com.beltero.android.sajde.models.widgets.PrayerTimeWidget
import ui.base.BasePresenter
import ui.base.PresenterContract

class WidgetConfigPresenter :
    BasePresenter<PrayerWidgetView>(),
    PresenterContract,
    PrayerWidgetHolder {
    /**
     * Set by confirm and never cleared, so any later detach does not report a cancel.
     */
    private var confirmed = false
    private var widget: PrayerTimeWidget? = null

    override fun getWidget(): PrayerTimeWidget? = widget

    override fun detach() {
        super.detach()
        if (!confirmed) {
            attachedView?.onUpdate()
        }
    }

    override fun update() {
        attachedView?.refresh()
    }

    fun confirm() {
        confirmed = true
        attachedView?.run {
            getViewContext()?.let { context ->
                val currentWidget = widget
                if (currentWidget != null) {
                    // Update width and height
                    AppWidgetManager.getInstance(context).getAppWidgetOptions(currentWidget.id)?.let {
                        val maxWidth = it.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                        val maxHeight = it.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                        // A value of zero, which getInt also returns for a missing option, keeps
                        // the stored size. For example, maxWidth 0 and maxHeight 300 change only
                        // the height.
                        if (maxWidth > 0) {
                            widget = currentWidget.copy(width = maxWidth)
                        }
                        if (maxHeight > 0) {
                            // Builds on the width copy if one was made, so both changes survive.
                            widget = (widget ?: currentWidget).copy(height = maxHeight)
                        }
                    }
                }
            }
        }
        widget?.let { WidgetUpdater.updateWidgetAsync(it) }

        attachedView?.onReady()
    }

    fun restoreState(
        savedState: Bundle?,
        appWidgetId: Int,
        widgetTypeId: Int,
    ) {
        if (savedState != null && savedState.containsKey("SAVED_WIDGET_INFO")) {
            widget = savedState.getParcelable("SAVED_WIDGET_INFO")
        } else {
            widget =
                PrayerTimeWidget().apply {
                    id = appWidgetId
                    // An unknown type id falls back to the default type.
                    widgetType = WidgetType.fromId(widgetTypeId) ?: WidgetType.getDefault()
                    PrayerTimeWidget.initDefaults(this, null)
                }
        }
    }

    fun saveState(outState: Bundle?) {
        outState?.putParcelable("SAVED_WIDGET_INFO", widget)
    }

    fun replaceWidget(widget: PrayerTimeWidget?) {
        this.widget = widget
    }

    companion object
}
