/*
 * Base updater for home-screen prayer-time widgets. Its final update() sets the colours and a
 * fresh RemoteViews from the subclass layout, then shows the success or the error state according
 * to PrayerTimeSchedule. After that it adds the click intent, background and borders, and pushes
 * the views through AppWidgetManager under widget.id. Subclasses supply the layout id and may
 * extend showSuccess and showLoadingOrError.
 */
package app.widget3

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.common.di.PreferencesSource
import app.notify.CrashReporter
import app.widget.WidgetUtils
import com.beltero.android.sajde.PrayerTimeSchedule
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.widgets.PrayerTimeWidget
import com.beltero.android.sajde.models.widgets.WidgetContract
import timber.log.Timber

/**
 * The widget must be a PrayerTimeWidget, because isBlackBackground and update() both cast to it.
 */
abstract class PrayerTimeWidgetUpdater(ctx: Context, private val widget: WidgetContract): WidgetUpdater {
    protected val context = dagger.hilt.android.EntryPointAccessors.fromApplication(ctx.applicationContext, PreferencesSource::class.java)
        .preferenceStore
        .wrapContext(ctx)

    /**
     * Both colours stay white until initColors runs at the start of update().
     */
    protected var primaryColor: Int = 0xffffffff.toInt()
        private set
    protected var labelColor: Int = 0xffffffff.toInt()
        private set

    /**
     * for sub-classes
     */
    abstract fun getLayoutId(): Int

    protected val isBlackBackground: Boolean
        get() = (widget as PrayerTimeWidget).isBlackBackground

    /**
     * Null until the first update(). The hooks called from update() run after initColors, so for
     * them it is set.
     */
    protected var remoteViews: RemoteViews? = null
        private set

    private var timeHelper: PrayerTimeSchedule? = null

    // call first
    private fun initColors() {
        primaryColor = if (isBlackBackground) ContextCompat.getColor(context, android.R.color.white)
        else ContextCompat.getColor(context, android.R.color.black)

        labelColor = if (isBlackBackground) ContextCompat.getColor(context, R.color.widget_prayer_label_white)
        else ContextCompat.getColor(context, R.color.widget_prayer_label_black)

        // A new RemoteViews is made on every update, so the actions of earlier updates do not pile
        // up.
        remoteViews = RemoteViews(context.packageName, getLayoutId())
    }

    /**
     * Final, so the order stays fixed: colours and views first, then content, then the click
     * intent, background and borders, then the push to AppWidgetManager.
     */
    final override fun update() {
        Timber.v("update $widget")
        initColors()

        val widget = widget as PrayerTimeWidget
        timeHelper = PrayerTimeSchedule()

        if (timeHelper?.hasToday == true) {
            showSuccess(timeHelper!!)
        } else {
            showLoadingOrError(false)
            remoteViews?.setTextViewText(R.id.widget_error_text, context.getString(R.string.noTimeError))
        }

        val pendingIntent = WidgetUpdater.getPendingIntent(context)
        if (pendingIntent != null) {
            remoteViews?.setOnClickPendingIntent(R.id.widget_container, pendingIntent)
        }

        // setting widget opacity
        WidgetUtils.setRemoteBackgroundColor(context, isBlackBackground, widget.opacity, remoteViews, R.id.widget_container)

        // setting widget borders visibility
        val borderMode = if (widget.opacity == 255) {
            // Borders appear only at full opacity (255), in a colour that contrasts with the
            // background; any lower opacity hides all four.
            val borderColor = ContextCompat.getColor(context,
                if (isBlackBackground) R.color.widget_white_border
                else R.color.widget_black_border)

            remoteViews?.setInt(R.id.leftBorder, "setBackgroundColor", borderColor)
            remoteViews?.setInt(R.id.rightBorder, "setBackgroundColor", borderColor)
            remoteViews?.setInt(R.id.topBorder, "setBackgroundColor", borderColor)
            remoteViews?.setInt(R.id.bottomBorder, "setBackgroundColor", borderColor)

            View.VISIBLE
        } else View.GONE

        remoteViews?.setViewVisibility(R.id.leftBorder, borderMode)
        remoteViews?.setViewVisibility(R.id.rightBorder, borderMode)
        remoteViews?.setViewVisibility(R.id.topBorder, borderMode)
        remoteViews?.setViewVisibility(R.id.bottomBorder, borderMode)

        try {
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            // Only the push to AppWidgetManager is guarded; failures are logged and reported, and
            // nothing is rethrown.
            appWidgetManager.updateAppWidget(widget.id, remoteViews)
        } catch (e: Exception) {
            Timber.w(e)
            CrashReporter.recordException(e)
        }
    }

    protected open fun showLoadingOrError(isLoading: Boolean) {
        Timber.v("showLoadingOrError, loading: $isLoading")

        if (isLoading) {
            WidgetUpdater.showOnly(remoteViews, R.id.widget_loading_container)
        } else {
            WidgetUpdater.showOnly(remoteViews, R.id.widget_error_container)
            // The error text size is the raw fontSize applied in COMPLEX_UNIT_SP.
            val fontSize = widget.fontSize
            remoteViews?.setTextViewTextSize(R.id.widget_error_text, TypedValue.COMPLEX_UNIT_SP, fontSize)
            val textColor = ContextCompat.getColor(context,
                if (isBlackBackground) android.R.color.white
                else android.R.color.black)
            remoteViews?.setTextColor(R.id.widget_error_text, textColor)
        }
    }

    protected open fun showSuccess(timeHelper: PrayerTimeSchedule) {
        WidgetUpdater.showOnly(remoteViews, R.id.widget_success_container)
        remoteViews?.setViewVisibility(R.id.widget_top_container, View.VISIBLE)
    }
}
