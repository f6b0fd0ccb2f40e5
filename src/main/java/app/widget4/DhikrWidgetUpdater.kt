/*
 * Builds and pushes the home-screen RemoteViews for one dhikr widget. update() first rebuilds the
 * views and then hands them to AppWidgetManager; only that push is guarded, and its failures are
 * logged and sent to the crash reporter. Building sets a tinted logo and a click intent for the
 * dhikr, then picks one of three states: empty, completed or ongoing. Each state shows its own
 * container and hides the other two. The ongoing state embeds a progress bar that
 * DhikrProgressView renders as a bitmap.
 */
package app.widget4

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.common.di.PreferencesSource
import logging.Logger
import app.notify.CrashReporter
import app.transition.DhikrIntents
import app.widget.WidgetUtils
import app.widget3.WidgetUpdater
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.StorageHelper
import app.dhikr.DhikrWidget
import com.beltero.android.sajde.models.widgets.WidgetContract

/**
 * The widget must be a DhikrWidget, because it is cast without a check, and in update() the cast
 * inside buildRemoteViews runs outside the try.
 */
class DhikrWidgetUpdater(ctx: Context,
                         private val widget: WidgetContract) : WidgetUpdater {

    /**
     * The context comes from a Hilt entry point on the application and is wrapped by the
     * preference store; it is used for every resource, string and intent below.
     */
    private val context: Context = dagger.hilt.android.EntryPointAccessors.fromApplication(ctx.applicationContext, PreferencesSource::class.java)
            .getPreferenceStore().wrapContext(ctx)

    /**
     * A new RemoteViews is created on each build, so nothing set by an earlier update carries
     * over.
     */
    private var remoteViews: RemoteViews? = null

    override fun update() {
        Logger.log("update $widget")
        buildRemoteViews()
        try {
            AppWidgetManager.getInstance(context)
                    .updateAppWidget((widget as DhikrWidget).id, remoteViews)
        } catch (e: Exception) {
            Logger.log(e)
            CrashReporter.recordException(e)
        }
    }

    private fun buildRemoteViews() {
        val h = widget as DhikrWidget
        Logger.log("DhikrWidget: $widget")
        remoteViews = RemoteViews(context.packageName, R.layout.widget_type_current_dhikr)

        // logo
        with(StorageHelper) { context.getDrawableOrNull(R.drawable.widget_cytedor_logo) }?.let { drawable ->
            val logoSize = AppUtils.dpToPx(20.0)
            // The drawable is rasterized at 20 dp square before tinting; if tinting returns null,
            // no logo bitmap is set.
            val logoBitmap = drawable.toBitmap(logoSize, logoSize, Bitmap.Config.ARGB_8888)
            val color = ContextCompat.getColor(context, R.color.quran_main_green)
            val tintedLogo = WidgetUtils.tintBitmap(logoBitmap, color)
            if (tintedLogo != null) {
                remoteViews?.setImageViewBitmap(R.id.logoImageView, tintedLogo)
            }
        }
        bindClickIntent(h)

        // Order matters here: a widget without a dhikr id is empty whatever its counts say, and a
        // reached goal takes priority over the ongoing state.
        when {
            !h.hasDhikrId() -> bindEmptyState(h)
            h.isDailyGoalReached() -> bindCompletedState(h)
            else -> bindOngoingState(h)
        }
    }

    private fun bindClickIntent(h: DhikrWidget) {
        val intent = DhikrIntents.createIntent(context, h)
        // The request code keeps pending intents apart per dhikr: dhikrId 7 gives 7, or 10007 for
        // a jamaat dhikr, and widgets without a dhikr share 0. Extras don't make intents distinct,
        // so equal codes combined with FLAG_UPDATE_CURRENT would overwrite each other's extras.
        val pending = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(intent)
                .getPendingIntent(
                    if (h.hasDhikrId()) h.dhikrId + if (h.isJamaatDhikr) 10000 else 0 else 0,
                    AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
                )

        // getPendingIntent may return null, and the click is then left unbound.
        if (pending != null) {
            remoteViews?.setOnClickPendingIntent(R.id.widget_container, pending)
        }
    }


    private fun bindOngoingState(h: DhikrWidget) {
        remoteViews?.setViewVisibility(R.id.state_empty, View.GONE)
        remoteViews?.setViewVisibility(R.id.state_completed, View.GONE)
        remoteViews?.setViewVisibility(R.id.state_ongoing, View.VISIBLE)
        //repeat
        val repeat = h.today / h.dailyGoal
        // repeat counts whole rounds already finished: today = 70 with dailyGoal = 33 gives 2,
        // shown as "2X" in place of the label.
        if (repeat > 0) {
            remoteViews?.setViewVisibility(R.id.dhikr_label, View.GONE)
            remoteViews?.setViewVisibility(R.id.repeat_text, View.VISIBLE)
            remoteViews?.setTextViewText(R.id.repeat_text, "${repeat}X")
        } else {
            remoteViews?.setViewVisibility(R.id.repeat_text, View.GONE)
            remoteViews?.setViewVisibility(R.id.dhikr_label, View.VISIBLE)
        }
        // title
        remoteViews?.setTextViewText(R.id.dhikr_title, h.title)
        //label
        remoteViews?.setTextViewText(R.id.dhikr_label, context.getString(R.string.zikr))
        // time ago
        if (h.timeAgo > 0) {
            // The container is shown only for a positive timeAgo; zero or less hides it.
            remoteViews?.setViewVisibility(R.id.time_ago_container, View.VISIBLE)
            remoteViews?.setTextViewText(R.id.time_ago_text, AppUtils.formatRecentTimeAgo(h.timeAgo)
                    .lowercase())
        } else {
            remoteViews?.setViewVisibility(R.id.time_ago_container, View.GONE)
        }
        // progress bar
        remoteViews?.setImageViewBitmap(R.id.dhikr_progress_bar, DhikrProgressView(context, h).getBitmap())
    }

    /**
     * The stats show today's count against the goal with the total in brackets, e.g. "33 / 33
     * (540)".
     */
    private fun bindCompletedState(h: DhikrWidget) {
        remoteViews?.setViewVisibility(R.id.state_empty, View.GONE)
        remoteViews?.setViewVisibility(R.id.state_ongoing, View.GONE)
        remoteViews?.setViewVisibility(R.id.state_completed, View.VISIBLE)
        // name
        remoteViews?.setTextViewText(R.id.dhikr_title_completed, h.title)
        // stats
        remoteViews?.setTextViewText(R.id.stats_completed,
                "${h.today} / ${h.dailyGoal} (${h.total})")
    }

    /**
     * This only toggles containers; the logo and click intent set earlier stay in place.
     */
    private fun bindEmptyState(h: DhikrWidget) {
        remoteViews?.setViewVisibility(R.id.state_ongoing, View.GONE)
        remoteViews?.setViewVisibility(R.id.state_completed, View.GONE)
        remoteViews?.setViewVisibility(R.id.state_empty, View.VISIBLE)
    }
}
