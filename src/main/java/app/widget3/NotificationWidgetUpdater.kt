/*
 * Builds the persistent prayer-time notification for a notification widget, or cancels it. When
 * the widget is active, update() makes a collapsed and an expanded RemoteViews from one layout and
 * attaches the shared click intent. It then hands them to buildViews, which fills the prayer grid
 * or an error panel, paints a grey background from the widget's opacity and asks
 * NotificationHelper for a builder. buildViews runs twice on the same views, once for the
 * notification and once for its public version. The result is posted under id 3 only while the
 * app's notifications are enabled; an inactive widget cancels id 3 instead.
 */
package app.widget3

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.common.di.PreferencesSource
import app.notify.CrashReporter
import app.notify.NotificationHelper
import app.notify.PrayerManager
import app.widget.WidgetUtils
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerTimeSchedule
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.widgets.NotificationWidget
import com.beltero.android.sajde.models.widgets.WidgetContract
import timber.log.Timber

/**
 * Works only with a NotificationWidget: update() casts the contract before its try block, so any
 * other WidgetContract makes update() throw a ClassCastException.
 */
internal class NotificationWidgetUpdater(ctx: Context, private val widget: WidgetContract): WidgetUpdater {
    /**
     * All resources, strings and system services below are read through this context: the caller's
     * context wrapped by the preference store, which is reached through a Hilt entry point on the
     * application context.
     */
    private val context = dagger.hilt.android.EntryPointAccessors.fromApplication(ctx.applicationContext, PreferencesSource::class.java)
        .preferenceStore
        .wrapContext(ctx)

    override fun update() {
        val widget = widget as NotificationWidget
        Timber.v("update: $widget, isEnabled: ${widget.isEnabled}")
        // The branch depends on isActive(), not on the isEnabled value logged above.
        if (widget.isActive()) {
            try {
                // widget start notification
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Both views inflate the same layout, but they are separate RemoteViews objects,
                // so each must receive every action on its own.
                val notificationLayout = RemoteViews(context.packageName, R.layout.widget_type_notification)
                val notificationExpandedLayout = RemoteViews(context.packageName,
                    R.layout.widget_type_notification)

                // Assign onClick event
                val pendingIntent = WidgetUpdater.getPendingIntent(context)
                // getPendingIntent may return null; the notification is then still posted, with no
                // click action on the container.
                if (pendingIntent != null) {
                    notificationLayout.setOnClickPendingIntent(R.id.widget_container, pendingIntent)
                    notificationExpandedLayout.setOnClickPendingIntent(R.id.widget_container, pendingIntent)
                }

                // The second buildViews call makes its own PrayerTimeSchedule but fills the very
                // same two RemoteViews instances, and its result becomes the public version of the
                // notification.
                val notificationBuilder = buildViews(context, widget, notificationLayout, notificationExpandedLayout)
                notificationBuilder.setPublicVersion(
                    buildViews(context, widget, notificationLayout, notificationExpandedLayout).build())

                // The channel id is set after buildWidgetNotification has returned the builder, so
                // this value is the one the built notification carries.
                val mNotification: Notification = notificationBuilder
                    .setChannelId("CHANNEL_NOTIFICATION_WIDGET_LOW")
                    .build()

                // Only the app-wide switch is checked, and only after the notification is built,
                // so the build work is done even when nothing will be posted.
                val isNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                if (isNotificationsEnabled) {
                    // setting notification channel
                    NotificationHelper.getInstance().recreateWidgetChannel(context)

                    // Id 3 is also the id cancelled in the inactive branch; both places must keep
                    // the same value or a stale notification stays visible.
                    notificationManager.notify(3, mNotification)
                    Timber.v("Notification widget notified")
                } else {
                    Timber.i("Notifications not enabled")
                }
            } catch (e: Exception) {
                Timber.w(e)
                CrashReporter.recordException(e)
            }
        } else {
            Timber.v("Notification widget cancelling")
            AppUtils.cancelNotifications(context, 3)
        }
    }

    /**
     * Stateless helpers: each call takes the context, the widget and the target views as
     * parameters and keeps nothing between calls.
     */
    companion object ViewBuilder {
        /**
         * Fills both layouts the same way. When today's schedule exists it draws the prayer grid.
         * Otherwise it passes false to showLoadingOrError, which selects the error container, and
         * then puts the noTimeError string in it.
         */
        private fun buildViews(context: Context, widget: NotificationWidget, notificationLayout: RemoteViews, notificationExpandedLayout: RemoteViews): NotificationCompat.Builder {
            val timeHelper = PrayerTimeSchedule()

            if (timeHelper.hasToday) {
                fillSuccessViews(context, timeHelper, widget, notificationLayout)
                fillSuccessViews(context, timeHelper, widget, notificationExpandedLayout)
            } else {
                showLoadingOrError(context, false, widget, notificationLayout)
                showLoadingOrError(context, false, widget, notificationExpandedLayout)

                notificationLayout.setTextViewText(R.id.widget_error_text, context.getString(R.string.noTimeError))
                notificationExpandedLayout.setTextViewText(R.id.widget_error_text, context.getString(R.string.noTimeError))
            }

            // On Android 12 and later the collapsed layout hides its top container. This must run
            // after fillSuccessViews, which sets that container to VISIBLE; the expanded layout
            // keeps it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                notificationLayout.setViewVisibility(R.id.widget_top_container, View.GONE)
            }

            // setting widget opacity
            val rgb = 255 - widget.opacity
            // The background grey is 255 minus the opacity, always with full alpha, so the value
            // sets darkness rather than transparency. For example, opacity 0 gives white (255),
            // opacity 200 gives 55 (dark grey) and opacity 255 gives black.
            notificationLayout.setInt(R.id.widget_container, "setBackgroundColor",
                Color.rgb(rgb, rgb, rgb))
            notificationExpandedLayout.setInt(R.id.widget_container, "setBackgroundColor",
                Color.rgb(rgb, rgb, rgb))
            // Returns the builder without a channel, so the caller can attach the public version
            // and the channel id.
            return NotificationHelper.getInstance().buildWidgetNotification(context, notificationLayout, notificationExpandedLayout)
        }

        /**
         * Switches one layout to the success container and fills the city, date, countdown and the
         * six label/time rows. It picks colours by the same threshold buildViews uses for the
         * background. With opacity above 128 the background is dark (for example 200 gives grey
         * 55), so text is white and labels use the white-label colour; at 128 or below it uses
         * black and black-label.
         */
        private fun fillSuccessViews(context: Context, timeHelper: PrayerTimeSchedule, widget: NotificationWidget, notificationLayout: RemoteViews) {
            WidgetUpdater.showOnly(notificationLayout, R.id.widget_success_container)
            notificationLayout.setViewVisibility(R.id.widget_top_container, View.VISIBLE)

            val color = if (widget.opacity > 128) {
                ContextCompat.getColor(context, R.color.widget_prayer_label_white)
            } else {
                ContextCompat.getColor(context, R.color.widget_prayer_label_black)
            }

            val primaryTextColor = if (widget.opacity > 128) {
                ContextCompat.getColor(context, android.R.color.white)
            } else {
                ContextCompat.getColor(context, android.R.color.black)
            }

            // widget.fontSize and the shared label size are dp values converted to pixels, and
            // every text size below is applied in COMPLEX_UNIT_PX; smallTextSize is currently
            // equal to rowTextSize.
            val rowTextSize = AppUtils.dpToPixelsF(widget.fontSize)
            val secondaryTextSize = AppUtils.dpToPixelsF(WidgetContract.labelFontSize)
            val smallTextSize = rowTextSize * 1.0f

            // The highlighted row is the previousIndex of currentPrayer. Rows 0 to 5 are Fajr,
            // Shuruq, Dhuhr, Asr, Maghrib and Isha, and any other index highlights no row.
            val nextPrayer = timeHelper.currentPrayer
            val activeLabel = nextPrayer.previousIndex

            // The counting-down chronometer requires API 24 (N); an index of -1 means there is no
            // upcoming prayer to count toward, so the counter is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && nextPrayer.index != -1) { // show next prayer counter
                notificationLayout.setViewVisibility(R.id.time_left, View.VISIBLE)
                // cd is the wall-clock milliseconds until the next prayer. The chronometer base is
                // moved onto the elapsedRealtime clock, which is the clock Chronometer counts
                // against. Example: with the prayer 90 000 ms away, the base is now plus 90 000
                // and, counting down, the view shows 01:30.
                val cd = nextPrayer.time.millis - System.currentTimeMillis()
                notificationLayout.setChronometer(R.id.time_left, SystemClock.elapsedRealtime() + cd, null, true)
                notificationLayout.setTextViewTextSize(R.id.time_left, TypedValue.COMPLEX_UNIT_PX, rowTextSize)
                notificationLayout.setTextColor(R.id.time_left, primaryTextColor)
            } else { // hide next prayer counter
                notificationLayout.setViewVisibility(R.id.time_left, View.GONE)
            }

            notificationLayout.setTextColor(R.id.widget_city_text, primaryTextColor)
            // Reads the location subject's current value at build time; with no value the city
            // text is empty.
            val geoLocation = PrayerManager.getInstance().locationSubject.value
            notificationLayout.setTextViewText(R.id.widget_city_text, geoLocation?.title ?: "")
            notificationLayout.setTextViewTextSize(R.id.widget_city_text, TypedValue.COMPLEX_UNIT_PX, smallTextSize)

            notificationLayout.setTextColor(R.id.widget_date_text, color)
            notificationLayout.setTextViewText(R.id.widget_date_text, WidgetUtils.formatDateWithHijri(context, false))
            notificationLayout.setTextViewTextSize(R.id.widget_date_text, TypedValue.COMPLEX_UNIT_PX, secondaryTextSize)

            // set labels
            notificationLayout.setTextColor(R.id.widgetFajrLabel, if (activeLabel == 0) Color.WHITE else color)
            // The six label rows share one rule: a label is white when its index equals
            // activeLabel, whatever the background, and otherwise uses the label colour picked
            // above.
            notificationLayout.setTextViewText(R.id.widgetFajrLabel, context.resources.getString(R.string.fajrName))
            notificationLayout.setTextViewTextSize(R.id.widgetFajrLabel, TypedValue.COMPLEX_UNIT_PX, secondaryTextSize)

            notificationLayout.setTextColor(R.id.widgetShuruqLabel, if (activeLabel == 1) Color.WHITE else color)
            notificationLayout.setTextViewText(R.id.widgetShuruqLabel, context.resources.getString(R.string.shuruqName))
            notificationLayout.setTextViewTextSize(R.id.widgetShuruqLabel, TypedValue.COMPLEX_UNIT_PX, secondaryTextSize)

            notificationLayout.setTextColor(R.id.widgetDhuhrLabel, if (activeLabel == 2) Color.WHITE else color)
            notificationLayout.setTextViewText(R.id.widgetDhuhrLabel, context.resources.getString(R.string.dhuhrName))
            notificationLayout.setTextViewTextSize(R.id.widgetDhuhrLabel, TypedValue.COMPLEX_UNIT_PX, secondaryTextSize)

            notificationLayout.setTextColor(R.id.widgetAsrLabel, if (activeLabel == 3) Color.WHITE else color)
            notificationLayout.setTextViewText(R.id.widgetAsrLabel, context.resources.getString(R.string.asrName))
            notificationLayout.setTextViewTextSize(R.id.widgetAsrLabel, TypedValue.COMPLEX_UNIT_PX, secondaryTextSize)

            notificationLayout.setTextColor(R.id.widgetMaghribLabel, if (activeLabel == 4) Color.WHITE else color)
            notificationLayout.setTextViewText(R.id.widgetMaghribLabel, context.resources.getString(R.string.maghribName))
            notificationLayout.setTextViewTextSize(R.id.widgetMaghribLabel, TypedValue.COMPLEX_UNIT_PX, secondaryTextSize)

            notificationLayout.setTextColor(R.id.widgetIshaLabel, if (activeLabel == 5) Color.WHITE else color)
            notificationLayout.setTextViewText(R.id.widgetIshaLabel, context.resources.getString(R.string.ishaName))
            notificationLayout.setTextViewTextSize(R.id.widgetIshaLabel, TypedValue.COMPLEX_UNIT_PX, secondaryTextSize)

            // set times
            notificationLayout.setTextColor(R.id.widgetFajrTime, if (activeLabel == 0) Color.WHITE else primaryTextColor)
            // todayTimeTexts may be null or shorter than six entries; getOrNull then yields an
            // empty string. Each text passes through toArabicDigits and then formatTimeSuffix with
            // the row size, and the active row is drawn white.
            notificationLayout.setTextViewText(R.id.widgetFajrTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrNull(0) ?: "", false), rowTextSize))
            notificationLayout.setTextViewTextSize(R.id.widgetFajrTime, TypedValue.COMPLEX_UNIT_PX, rowTextSize)

            notificationLayout.setTextColor(R.id.widgetShuruqTime, if (activeLabel == 1) Color.WHITE else primaryTextColor)
            notificationLayout.setTextViewText(R.id.widgetShuruqTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrNull(1) ?: "", false), rowTextSize))
            notificationLayout.setTextViewTextSize(R.id.widgetShuruqTime, TypedValue.COMPLEX_UNIT_PX, rowTextSize)

            notificationLayout.setTextColor(R.id.widgetDhuhrTime, if (activeLabel == 2) Color.WHITE else primaryTextColor)
            notificationLayout.setTextViewText(R.id.widgetDhuhrTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrNull(2) ?: "", false), rowTextSize))
            notificationLayout.setTextViewTextSize(R.id.widgetDhuhrTime, TypedValue.COMPLEX_UNIT_PX, rowTextSize)

            notificationLayout.setTextColor(R.id.widgetAsrTime, if (activeLabel == 3) Color.WHITE else primaryTextColor)
            notificationLayout.setTextViewText(R.id.widgetAsrTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrNull(3) ?: "", false), rowTextSize))
            notificationLayout.setTextViewTextSize(R.id.widgetAsrTime, TypedValue.COMPLEX_UNIT_PX, rowTextSize)

            notificationLayout.setTextColor(R.id.widgetMaghribTime, if (activeLabel == 4) Color.WHITE else primaryTextColor)
            notificationLayout.setTextViewText(R.id.widgetMaghribTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrNull(4) ?: "", false), rowTextSize))
            notificationLayout.setTextViewTextSize(R.id.widgetMaghribTime, TypedValue.COMPLEX_UNIT_PX, rowTextSize)

            notificationLayout.setTextColor(R.id.widgetIshaTime, if (activeLabel == 5) Color.WHITE else primaryTextColor)
            notificationLayout.setTextViewText(R.id.widgetIshaTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrNull(5) ?: "", false), rowTextSize))
            notificationLayout.setTextViewTextSize(R.id.widgetIshaTime, TypedValue.COMPLEX_UNIT_PX, rowTextSize)

            // highlight current prayer
            WidgetUtils.setRemoteBackgroundResource(if (activeLabel == 0) R.drawable.widget_timebg_active else 0, notificationLayout, R.id.widgetTimeCellFajr)

            // When activeLabel is between 0 and 5, exactly one cell gets the active drawable;
            // every other cell is passed resource 0.
            WidgetUtils.setRemoteBackgroundResource(if (activeLabel == 1) R.drawable.widget_timebg_active else 0, notificationLayout, R.id.widgetTimeCellShuruq)

            WidgetUtils.setRemoteBackgroundResource(if (activeLabel == 2) R.drawable.widget_timebg_active else 0, notificationLayout, R.id.widgetTimeCellDhuhr)

            WidgetUtils.setRemoteBackgroundResource(if (activeLabel == 3) R.drawable.widget_timebg_active else 0, notificationLayout, R.id.widgetTimeCellAsr)

            WidgetUtils.setRemoteBackgroundResource(if (activeLabel == 4) R.drawable.widget_timebg_active else 0, notificationLayout, R.id.widgetTimeCellMaghrib)

            WidgetUtils.setRemoteBackgroundResource(if (activeLabel == 5) R.drawable.widget_timebg_active else 0, notificationLayout, R.id.widgetTimeCellIsha)
        }

        /**
         * With isLoading true it only switches to the loading container. Otherwise it shows the
         * error container and sets the error text colour by the opacity threshold used elsewhere.
         * The city and date are filled only when PrayerManager has both a location and a
         * calculation method.
         */
        private fun showLoadingOrError(context: Context, isLoading: Boolean, widget: NotificationWidget, notificationLayout: RemoteViews) {
            Timber.v("showLoadingOrError, loading: $isLoading")
            if (isLoading) { // loading view
                WidgetUpdater.showOnly(notificationLayout, R.id.widget_loading_container)
            } else { // error view
                WidgetUpdater.showOnly(notificationLayout, R.id.widget_error_container)
                // Unlike the grid, the error text size is applied as the raw fontSize in
                // COMPLEX_UNIT_SP, with no dp-to-pixel conversion.
                val rowTextSize = widget.fontSize
                val textColor = if (widget.opacity > 128) ContextCompat.getColor(context, android.R.color.white)
                                else ContextCompat.getColor(context, android.R.color.black)
                notificationLayout.setTextColor(R.id.widget_error_text, textColor)
                notificationLayout.setTextViewTextSize(R.id.widget_error_text, TypedValue.COMPLEX_UNIT_SP, rowTextSize)

                if (PrayerManager.getInstance().hasLocation() && PrayerManager.getInstance().hasCalculationMethod()) {
                    val textSize = AppUtils.dpToPixelsF(rowTextSize)
                    val secondaryTextSize = AppUtils.dpToPixelsF(WidgetContract.labelFontSize)
                    // Same size rules as fillSuccessViews: dp converted to pixels, with the city
                    // text equal to the row size.
                    val smallTextSize = textSize * 1f

                    val textColorSecondary = if (widget.opacity > 128) {
                        ContextCompat.getColor(context, R.color.widget_prayer_label_white)
                    } else {
                        ContextCompat.getColor(context, R.color.widget_prayer_label_black)
                    }

                    notificationLayout.setTextColor(R.id.widget_city_text, textColor)
                    val geoLocation = PrayerManager.getInstance().locationSubject.value
                    notificationLayout.setTextViewText(R.id.widget_city_text, geoLocation?.title ?: "")
                    notificationLayout.setTextViewTextSize(R.id.widget_city_text, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
                    notificationLayout.setTextColor(R.id.widget_date_text, textColorSecondary)
                    notificationLayout.setTextViewText(R.id.widget_date_text, WidgetUtils.formatDateWithHijri(context, false))
                    notificationLayout.setTextViewTextSize(R.id.widget_date_text, TypedValue.COMPLEX_UNIT_PX, secondaryTextSize)
                }
            }
        }
    }
}
