package app.widget3

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.notify.PrayerManager
import app.widget.WidgetUtils
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerTimeSchedule
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.models.widgets.WidgetContract

/**
 * Renders the horizontal six-cell prayer widget: a header with countdown, city, date and logo
 * above one label-and-time cell per prayer, all drawn into the remoteViews held by
 * PrayerTimeWidgetUpdater.
 */
class HorizontalSixWidget(ctx: Context, widget: WidgetContract) : PrayerTimeWidgetUpdater(ctx, widget) {


    /**
     * Converted from the widget's dp setting to pixels once, at construction, so a later change to
     * widget.fontSize needs a new instance to take effect.
     */
    private val fontSize = AppUtils.dpToPixelsF(widget.fontSize)
    /**
     * The factor 1.0 keeps the city name at the same size as the times; change only this factor to
     * scale it on its own.
     */
    private val cityFontSize = (1.0f * fontSize)
    /**
     * Labels and the date share the fixed size from WidgetContract.labelFontSize, not the widget's
     * own font size.
     */
    private val labelFontSize = AppUtils.dpToPixelsF(WidgetContract.labelFontSize)
    private val dateFontSize = labelFontSize


    /**
     * Layout resource for this widget type, which holds every view id set below.
     */
    override fun getLayoutId(): Int {
        return R.layout.widget_type_horizontal_six
    }

    /**
     * The base update runs first, then updateViews fills the header, then the six cells are
     * written; every cell is set on each call, so a highlight left over from the previous prayer
     * is always overwritten.
     */
    override fun showSuccess(timeHelper: PrayerTimeSchedule) {
        super.showSuccess(timeHelper)
        updateViews(context, timeHelper)

        // index 0..5 maps to Fajr, Shuruq, Dhuhr, Asr, Maghrib, Isha. That cell gets white
        // text and the active background. Any other value leaves all six unhighlighted.
        val nextIndex = timeHelper.currentPrayer.index
        remoteViews?.setTextColor(R.id.widgetFajrLabel, if (nextIndex == 0) Color.WHITE else labelColor)
        // Label texts come from string resources on every update, so they follow the current
        // locale.
        remoteViews?.setTextViewText(R.id.widgetFajrLabel, context.resources.getString(R.string.fajrName))
        // The sizes are already converted from dp in the
        // fields, so a dp unit here would scale them twice.
        remoteViews?.setTextViewTextSize(R.id.widgetFajrLabel, TypedValue.COMPLEX_UNIT_PX, labelFontSize)

        remoteViews?.setTextColor(R.id.widgetShuruqLabel, if (nextIndex == 1) Color.WHITE else labelColor)
        remoteViews?.setTextViewText(R.id.widgetShuruqLabel, context.resources.getString(R.string.shuruqName))
        remoteViews?.setTextViewTextSize(R.id.widgetShuruqLabel, TypedValue.COMPLEX_UNIT_PX, labelFontSize)

        remoteViews?.setTextColor(R.id.widgetDhuhrLabel, if (nextIndex == 2) Color.WHITE else labelColor)
        remoteViews?.setTextViewText(R.id.widgetDhuhrLabel, context.resources.getString(R.string.dhuhrName))
        remoteViews?.setTextViewTextSize(R.id.widgetDhuhrLabel, TypedValue.COMPLEX_UNIT_PX, labelFontSize)

        remoteViews?.setTextColor(R.id.widgetAsrLabel, if (nextIndex == 3) Color.WHITE else labelColor)
        remoteViews?.setTextViewText(R.id.widgetAsrLabel, context.resources.getString(R.string.asrName))
        remoteViews?.setTextViewTextSize(R.id.widgetAsrLabel, TypedValue.COMPLEX_UNIT_PX, labelFontSize)

        remoteViews?.setTextColor(R.id.widgetMaghribLabel, if (nextIndex == 4) Color.WHITE else labelColor)
        remoteViews?.setTextViewText(R.id.widgetMaghribLabel, context.resources.getString(R.string.maghribName))
        remoteViews?.setTextViewTextSize(R.id.widgetMaghribLabel, TypedValue.COMPLEX_UNIT_PX, labelFontSize)

        remoteViews?.setTextColor(R.id.widgetIshaLabel, if (nextIndex == 5) Color.WHITE else labelColor)
        remoteViews?.setTextViewText(R.id.widgetIshaLabel, context.resources.getString(R.string.ishaName))
        remoteViews?.setTextViewTextSize(R.id.widgetIshaLabel, TypedValue.COMPLEX_UNIT_PX, labelFontSize)

        // Times use primaryColor and labels use labelColor, but both turn white in the highlighted
        // cell.
        remoteViews?.setTextColor(R.id.widgetFajrTime, if (nextIndex == 0) Color.WHITE else primaryColor)
        // A null todayTimeTexts, or a list too short for this index, yields an empty string
        // through getOrElse and the elvis; for example, a list of four entries leaves the Maghrib
        // and Isha times blank. The text is converted with toArabicDigits and then passed to
        // formatTimeSuffix along with the pixel font size.
        remoteViews?.setTextViewText(R.id.widgetFajrTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrElse(0) { "" } ?: "", false), fontSize))
        remoteViews?.setTextViewTextSize(R.id.widgetFajrTime, TypedValue.COMPLEX_UNIT_PX, fontSize)

        remoteViews?.setTextColor(R.id.widgetShuruqTime, if (nextIndex == 1) Color.WHITE else primaryColor)
        remoteViews?.setTextViewText(R.id.widgetShuruqTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrElse(1) {""} ?: "", false), fontSize))
        remoteViews?.setTextViewTextSize(R.id.widgetShuruqTime, TypedValue.COMPLEX_UNIT_PX, fontSize)

        remoteViews?.setTextColor(R.id.widgetDhuhrTime, if (nextIndex == 2) Color.WHITE else primaryColor)
        remoteViews?.setTextViewText(R.id.widgetDhuhrTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrElse(2) {""} ?: "", false), fontSize))
        remoteViews?.setTextViewTextSize(R.id.widgetDhuhrTime, TypedValue.COMPLEX_UNIT_PX, fontSize)

        remoteViews?.setTextColor(R.id.widgetAsrTime, if (nextIndex == 3) Color.WHITE else primaryColor)
        remoteViews?.setTextViewText(R.id.widgetAsrTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrElse(3) {""} ?: "", false), fontSize))
        remoteViews?.setTextViewTextSize(R.id.widgetAsrTime, TypedValue.COMPLEX_UNIT_PX, fontSize)

        remoteViews?.setTextColor(R.id.widgetMaghribTime, if (nextIndex == 4) Color.WHITE else primaryColor)
        remoteViews?.setTextViewText(R.id.widgetMaghribTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrElse(4) {""} ?: "", false), fontSize))
        remoteViews?.setTextViewTextSize(R.id.widgetMaghribTime, TypedValue.COMPLEX_UNIT_PX, fontSize)

        remoteViews?.setTextColor(R.id.widgetIshaTime, if (nextIndex == 5) Color.WHITE else primaryColor)
        remoteViews?.setTextViewText(R.id.widgetIshaTime, WidgetUtils.formatTimeSuffix(AppUtils.toArabicDigits(timeHelper.todayTimeTexts?.getOrElse(5) {""} ?: "", false), fontSize))
        remoteViews?.setTextViewTextSize(R.id.widgetIshaTime, TypedValue.COMPLEX_UNIT_PX, fontSize)

        // Inactive cells get resource 0 rather than being skipped; for example, with nextIndex 2
        // only the Dhuhr cell gets widget_timebg_active and the other five get 0.
        WidgetUtils.setRemoteBackgroundResource(if (nextIndex == 0) R.drawable.widget_timebg_active else 0, remoteViews, R.id.widgetTimeCellFajr)
        WidgetUtils.setRemoteBackgroundResource(if (nextIndex == 1) R.drawable.widget_timebg_active else 0, remoteViews, R.id.widgetTimeCellShuruq)
        WidgetUtils.setRemoteBackgroundResource(if (nextIndex == 2) R.drawable.widget_timebg_active else 0, remoteViews, R.id.widgetTimeCellDhuhr)
        WidgetUtils.setRemoteBackgroundResource(if (nextIndex == 3) R.drawable.widget_timebg_active else 0, remoteViews, R.id.widgetTimeCellAsr)
        WidgetUtils.setRemoteBackgroundResource(if (nextIndex == 4) R.drawable.widget_timebg_active else 0, remoteViews, R.id.widgetTimeCellMaghrib)
        WidgetUtils.setRemoteBackgroundResource(if (nextIndex == 5) R.drawable.widget_timebg_active else 0, remoteViews, R.id.widgetTimeCellIsha)
    }

    /**
     * The header is refreshed only when both a location and a calculation method exist; otherwise
     * it stays as the base update left it.
     */
    override fun showLoadingOrError(loading: Boolean) {
        super.showLoadingOrError(loading)
        if (PrayerManager.getInstance().hasLocation() && PrayerManager.getInstance().hasCalculationMethod()) {
            // A null schedule hides the countdown but still sets the city, date and logo.
            updateViews(context, null)
        }
    }

    /**
     * Fills the header views; timeHelper may be null, and only the countdown depends on it.
     */
    private fun updateViews(context: Context, timeHelper: PrayerTimeSchedule?) {

        // The countdown is gated on API 24 (N) because counting down is only supported from there.
        // It is also hidden when there is no next prayer (index == -1) or no schedule, as when
        // called from showLoadingOrError.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && timeHelper != null && timeHelper.currentPrayer.index != -1) {
            remoteViews?.setViewVisibility(R.id.time_left, View.VISIBLE)
            // Chronometer counts down to the target time, rebased onto the elapsed-realtime clock
            remoteViews?.setChronometer(R.id.time_left, SystemClock.elapsedRealtime() + timeHelper.currentPrayer.time.millis - System.currentTimeMillis(), null, true)
            // The countdown uses the same pixel size and colour as the prayer times.
            remoteViews?.setTextViewTextSize(R.id.time_left, TypedValue.COMPLEX_UNIT_PX, fontSize)
            remoteViews?.setTextColor(R.id.time_left, primaryColor)

        } else {
            remoteViews?.setViewVisibility(R.id.time_left, View.GONE)
        }

        remoteViews?.setTextColor(R.id.widget_city_text, primaryColor)
        // The location value is cast to GeoLocationEntity?, so a null value gives an empty city
        // name, while a value of any other type makes the cast throw.
        remoteViews?.setTextViewText(R.id.widget_city_text, (PrayerManager.getInstance().locationSubject.value as GeoLocationEntity?)?.title ?: "")
        remoteViews?.setTextViewTextSize(R.id.widget_city_text, TypedValue.COMPLEX_UNIT_PX, cityFontSize)

        remoteViews?.setTextColor(R.id.widget_date_text, labelColor)
        // The date line carries both the regular and the Hijri date, styled like the labels.
        remoteViews?.setTextViewText(R.id.widget_date_text, WidgetUtils.formatDateWithHijri(context, false))
        remoteViews?.setTextViewTextSize(R.id.widget_date_text, TypedValue.COMPLEX_UNIT_PX, dateFontSize)

        // The logo variant follows isBlackBackground and is decoded again on every update.
        remoteViews?.setImageViewBitmap(R.id.logoImageView, BitmapFactory.decodeResource(context.resources, if(isBlackBackground) R.drawable.widget_small_cytedor_logo else R.drawable.widget_small_cytedor_logo_light))
    }

}
