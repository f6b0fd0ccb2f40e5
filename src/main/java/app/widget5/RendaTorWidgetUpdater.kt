/*
 * Builds the view of a widget that shows an Arabic name with its localized name and meaning, and
 * pushes it to the home screen. update logs, calls updateViews to rebuild remoteViews from
 * scratch, then hands them to AppWidgetManager under the widget's id. The background, text color,
 * tinted logo and click target all come from the widget's fields and the injected background list.
 */
package app.widget5

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.RemoteViews
import androidx.core.app.TaskStackBuilder
import androidx.core.graphics.drawable.toBitmap
import dagger.hilt.android.EntryPointAccessors
import app.common.di.PreferencesSource
import app.launcher.ComponentProvider
import logging.Logger
import app.nav.NavigationHelper
import app.notify.CrashReporter
import app.widget.WidgetUtils
import app.widget3.WidgetUpdater
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import widget.RendaTorWidget
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.models.widgets.WidgetContract

/**
 * Builds the home-screen view for one widget and pushes it through AppWidgetManager. The widget
 * must be an RendaTorWidget, since both methods cast it and any other type throws
 * ClassCastException.
 */
class RendaTorWidgetUpdater(
    ctx: Context,
    private val widget: WidgetContract
) : WidgetUpdater {

    /**
     * Context wrapped by the preference store; every resource, package and intent lookup below
     * goes through it rather than ctx.
     */
    private val context = EntryPointAccessors.fromApplication(ctx.applicationContext, PreferencesSource::class.java)
        .preferenceStore.wrapContext(ctx)

    private val themes = EntryPointAccessors.fromApplication(ctx.applicationContext, ComponentProvider::class.java)
        .provideWidgetBackgrounds()

    private var remoteViews: RemoteViews? = null

    private fun updateViews() {
        val widget = widget as RendaTorWidget
        // Picks the background whose resource name is the prefix plus the widget's background
        // value, e.g. a value of 3 matches "bg_widget_asma_3"; with no match the layout's own
        // background stays.
        val res = themes.backgrounds.firstOrNull {  it.resourceName == "bg_widget_asma_${widget.background}" }
        remoteViews = RemoteViews(context.packageName, R.layout.widget_type_rendator_random)

        if (res != null) {
            remoteViews?.setInt(R.id.widget_container, "setBackgroundResource", res.resourceId)
        }

        // Without a matched background the fallback string is used; Color.parseColor throws
        // IllegalArgumentException if the string cannot be parsed.
        val textColor = Color.parseColor(res?.overlayTintColor ?: "#75000000")
        remoteViews?.setTextColor(R.id.arabic_name, textColor)
        remoteViews?.setTextViewText(R.id.arabic_name, widget.arabicName)

        remoteViews?.setTextColor(R.id.localized_name, textColor)
        remoteViews?.setTextViewText(R.id.localized_name, widget.localizedName)

        remoteViews?.setTextColor(R.id.localized_meaning, textColor)
        remoteViews?.setTextViewText(R.id.localized_meaning, widget.localizedMeaning)

        // The logo is rasterized at 20 dp square and tinted with the text color; it is skipped
        // when the drawable or the tinted bitmap is null.
        val icon = with(StorageHelper) { context.getDrawableOrNull(R.drawable.widget_cytedor_logo) }
        if (icon != null) {
            val size = AppUtils.dpToPx(20.0)
            val bitmap = icon.toBitmap(size, size, Bitmap.Config.ARGB_8888)
            val tintedBitmap = WidgetUtils.tintBitmap(bitmap, textColor)
            if (tintedBitmap != null) {
                remoteViews?.setImageViewBitmap(R.id.logoImageView, tintedBitmap)
            }
        }

        val intent = NavigationHelper.getLaunchIntent(context, widget.name)

        // widget.name serves as the request code, so each name keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT refreshes its extras on later updates.
        val pendingIntent = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(intent)
            .getPendingIntent(widget.name, AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        if (pendingIntent != null) {
            remoteViews?.setOnClickPendingIntent(R.id.widget_container, pendingIntent)
        }
    }

    override fun update() {

        Logger.log("update $widget")
        updateViews()

        // Only the push is guarded: errors here are logged and reported, not rethrown, while an
        // exception from updateViews reaches the caller.
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget((widget as RendaTorWidget).id, remoteViews)
        } catch (e: Exception) {
            Logger.error(e)
            CrashReporter.recordException(e)
        }
    }
}
