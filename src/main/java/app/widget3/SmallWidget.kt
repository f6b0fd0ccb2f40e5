/*
 * Adds to PrayerTimeWidgetUpdater's success drawing. After the base has filled the layout, it sets
 * the city, the date, the current prayer line and a countdown chronometer on the shared
 * remoteViews. All text is sized from the widget's font size. Every call goes through
 * remoteViews?., so nothing is drawn when there are no remoteViews.
 */
package app.widget3

import android.content.Context
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import app.notify.PrayerManager
import app.widget.WidgetUtils
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerTimeSchedule
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.models.widgets.WidgetContract

/**
 * Small widget: city, date, the current prayer with its time, and the countdown to it.
 */
class SmallWidget(ctx: Context, private val widget: WidgetContract) : PrayerTimeWidgetUpdater(ctx, widget) {

    override fun getLayoutId(): Int = R.layout.widget_type_small

    override fun showSuccess(timeHelper: PrayerTimeSchedule) {
        super.showSuccess(timeHelper)

        // The prayer time uses the font size converted from dp to px, and the labels are smaller
        // by DATE_FONT_SIZE_FACTOR. For example, if dpToPx gives 40, the labels are 40 ×
        // DATE_FONT_SIZE_FACTOR px.
        val timeSizePx = AppUtils.dpToPx(widget.fontSize.toDouble()).toFloat()
        val labelSizePx = timeSizePx * WidgetContract.DATE_FONT_SIZE_FACTOR

        remoteViews?.setTextColor(R.id.widget_city_text, primaryColor)
        // The title of the current location, or empty text when there is no location.
        remoteViews?.setTextViewText(R.id.widget_city_text, (PrayerManager.getInstance().locationSubject.value as GeoLocationEntity?)?.title.orEmpty())
        remoteViews?.setTextViewTextSize(R.id.widget_city_text, TypedValue.COMPLEX_UNIT_PX, labelSizePx)

        remoteViews?.setTextColor(R.id.widget_date_text, labelColor)
        remoteViews?.setTextViewText(R.id.widget_date_text, WidgetUtils.formatDateWithHijri(context, false))
        remoteViews?.setTextViewTextSize(R.id.widget_date_text, TypedValue.COMPLEX_UNIT_PX, labelSizePx)

        // An index of -1 means there is no current prayer. The countdown is hidden and the prayer
        // line is left as the layout has it.
        if (timeHelper.currentPrayer.index != -1) {
            val name = AppUtils.getPrayerName(context, timeHelper.currentPrayer.index, false)
            remoteViews?.setTextColor(R.id.widget_next_prayer, primaryColor)
            // Builds "name · time": the time's digits pass through toArabicDigits and its suffix
            // is formatted at the time text size.
            remoteViews?.setTextViewText(R.id.widget_next_prayer, TextUtils.concat(
                name, " ", "·", " ", WidgetUtils.formatTimeSuffix(
                    AppUtils.toArabicDigits(timeHelper.currentPrayerTimeText, false), timeSizePx, false)
            ))
            remoteViews?.setTextViewTextSize(R.id.widget_next_prayer, TypedValue.COMPLEX_UNIT_PX, timeSizePx)

            remoteViews?.setViewVisibility(R.id.time_left, View.VISIBLE)
            // The chronometer's base is on the elapsedRealtime clock, so the wall-clock gap to the
            // prayer is added to it. For example, a prayer 90 000 ms away gives a base 90 s past
            // now, and countDown true makes the chronometer count down to it.
            remoteViews?.setChronometer(R.id.time_left,
                SystemClock.elapsedRealtime() + timeHelper.currentPrayer.time.millis - System.currentTimeMillis(), null, true)
            remoteViews?.setTextViewTextSize(R.id.time_left, TypedValue.COMPLEX_UNIT_PX, labelSizePx)
            remoteViews?.setTextColor(R.id.time_left, primaryColor)
        } else {
            remoteViews?.setViewVisibility(R.id.time_left, View.GONE)
        }

        // The dark-background logo is used on the black background, the light one otherwise.
        remoteViews?.setImageViewBitmap(R.id.logoImageView, BitmapFactory.decodeResource(context.resources,
            if (isBlackBackground) R.drawable.widget_small_cytedor_logo else R.drawable.widget_small_cytedor_logo_light))
    }
}
