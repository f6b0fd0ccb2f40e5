/*
 * Renders a horizontal prayer widget that adds a city line, the current prayer name and time, a
 * running chronometer and three icon buttons on top of PrayerTimeWidgetUpdater's rendering. Icon
 * and logo bitmaps are chosen from the inherited isBlackBackground flag and the widget's opacity.
 * Click handlers are bound again after every success and every loading or error render, so the
 * icons open their screens in every state. All view changes go through the inherited remoteViews
 * and are skipped when it is null.
 */
package app.widget3

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory.decodeResource
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.core.app.TaskStackBuilder
import app.notify.PrayerManager
import app.widget.WidgetUtils
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerTimeSchedule
import com.beltero.android.sajde.R
import com.beltero.android.sajde.dhikr.ui.screen.DhikrActivity
import com.beltero.android.sajde.geo.CompassActivity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.models.widgets.WidgetContract
import com.beltero.android.sajde.quran2.ui.WelcomeActivity

class HorizontalIconsWidget(ctx: Context, private val widget: WidgetContract) :
    PrayerTimeWidgetUpdater(ctx, widget) {

    /**
     * Each icon gets its own intent with request code 0; the PendingIntents stay distinct because
     * their target activities differ. A null result from the stack builder leaves that icon
     * unbound.
     */
    private fun createLaunchPendingIntent(context: Context, activityClass: Class<*>): PendingIntent? {
        val intent = Intent(context, activityClass)
        val stackBuilder = TaskStackBuilder.create(context).addNextIntent(intent)
        return stackBuilder.getPendingIntent(
            0,
            AppUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Binds the Quran, compass and dhikr icons to their activities.
     */
    private fun bindClickActions() {
        createLaunchPendingIntent(context, WelcomeActivity::class.java)?.let {
            remoteViews?.setOnClickPendingIntent(R.id.quranImageView, it)
        }
        createLaunchPendingIntent(context, CompassActivity::class.java)?.let {
            remoteViews?.setOnClickPendingIntent(R.id.compassImageView, it)
        }
        createLaunchPendingIntent(context, DhikrActivity::class.java)?.let {
            remoteViews?.setOnClickPendingIntent(R.id.dhikrImageView, it)
        }
    }

    override fun getLayoutId(): Int = R.layout.widget_type_horizontal_single_icons

    override fun showSuccess(timeHelper: PrayerTimeSchedule) {
        super.showSuccess(timeHelper)

        // The city line and the prayer line are sized at 82.5% of the time text. For example, a
        // timeSizePx of 40 gives 33 px.
        val timeSizePx = AppUtils.dpToPx(widget.fontSize.toDouble()).toFloat()
        val cityTextSize = timeSizePx * 0.825f

        remoteViews?.setTextColor(R.id.widget_city_text, labelColor)
        // Uses the title of the location held by PrayerManager's locationSubject, or an empty
        // string when there is no location.
        remoteViews?.setTextViewText(R.id.widget_city_text, (PrayerManager.getInstance().locationSubject.value as GeoLocationEntity?)?.title.orEmpty())
        remoteViews?.setTextViewTextSize(R.id.widget_city_text, TypedValue.COMPLEX_UNIT_PX, cityTextSize)

        // An index of -1, or no schedule for today, hides the chronometer instead of showing the
        // prayer line.
        if (timeHelper.hasToday && timeHelper.currentPrayer.index != -1) {
            val next = AppUtils.getPrayerName(context, timeHelper.currentPrayer.index, false)
            val time = timeHelper.currentPrayerTimeText

            remoteViews?.setTextColor(R.id.widget_next_prayer, primaryColor)
            // Builds "name · time", with the time passed through toArabicDigits and then styled by
            // formatTimeSuffix at the full time size.
            remoteViews?.setTextViewText(R.id.widget_next_prayer, TextUtils.concat(
                next, " ", "·", " ", WidgetUtils.formatTimeSuffix(
                    AppUtils.toArabicDigits(time, false), timeSizePx, false)
            ))
            remoteViews?.setTextViewTextSize(R.id.widget_next_prayer, TypedValue.COMPLEX_UNIT_PX, cityTextSize)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                remoteViews?.setViewVisibility(R.id.time_left, View.VISIBLE)
                // The chronometer base is on the elapsedRealtime clock, so the prayer's wall-clock
                // offset from now is added to it. For example, a prayer 30 minutes away gives a
                // base 1,800,000 ms ahead of elapsedRealtime.
                remoteViews?.setChronometer(
                    R.id.time_left,
                    SystemClock.elapsedRealtime() +
                            timeHelper.currentPrayer.time.millis - System.currentTimeMillis(),
                    null,
                    true
                )
                remoteViews?.setTextViewTextSize(R.id.time_left, TypedValue.COMPLEX_UNIT_PX, timeSizePx)
                remoteViews?.setTextColor(R.id.time_left, primaryColor)
            } else {
                remoteViews?.setViewVisibility(R.id.time_left, View.GONE)
            }
        } else {
            remoteViews?.setViewVisibility(R.id.time_left, View.GONE)
        }

        val isTransparent = widget.opacity == 255

        // A black background always takes the dark logo. Otherwise an opacity of 255 picks the
        // dark transparent logo, and any other opacity picks the light logo.
        remoteViews?.setImageViewBitmap(R.id.logoImageView, decodeResource(
            context.resources,
            if (isBlackBackground) {
                R.drawable.widget_cytedor_logo
            } else if (isTransparent) {
                R.drawable.widget_cytedor_logo_dark_transparent
            } else {
                R.drawable.widget_cytedor_logo_light
            }
        ))

        // Each button follows a two-by-two choice: the background picks the plain or light set,
        // and an opacity of 255 picks the transparent variant within it.
        remoteViews?.setImageViewBitmap(R.id.quranImageView, decodeResource(
            context.resources, if (isBlackBackground) {
                if (isTransparent) {
                    R.drawable.widget_quran_button_transparent
                } else {
                    R.drawable.widget_quran_button
                }
            } else {
                if (isTransparent) {
                    R.drawable.widget_quran_button_light_transparent
                } else {
                    R.drawable.widget_quran_button_light
                }
            }
        ))
        remoteViews?.setImageViewBitmap(R.id.dhikrImageView, decodeResource(
            context.resources, if (isBlackBackground) {
                if (isTransparent) {
                    R.drawable.widget_zikr_button_transparent
                } else {
                    R.drawable.widget_zikr_button
                }
            } else {
                if (isTransparent) {
                    R.drawable.widget_zikr_button_light_transparent
                } else {
                    R.drawable.widget_zikr_button_light
                }
            }
        ))
        remoteViews?.setImageViewBitmap(R.id.compassImageView, decodeResource(
            context.resources, if (isBlackBackground) {
                if (isTransparent) {
                    R.drawable.widget_compass_button_transparent
                } else {
                    R.drawable.widget_compass_button
                }
            } else {
                if (isTransparent) {
                    R.drawable.widget_compass_button_light_transparent
                } else {
                    R.drawable.widget_compass_button_light
                }
            }
        ))

        bindClickActions()
    }

    /**
     * Rebinds clicks here too, so the icons respond while the widget shows loading or an error.
     */
    override fun showLoadingOrError(showLoading: Boolean) {
        super.showLoadingOrError(showLoading)
        bindClickActions()
    }
}
