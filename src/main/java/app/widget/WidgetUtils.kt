/*
 * Collects widget drawing helpers that share no state. They cover background colours with a
 * transparency setting, applied either as a rounded shape on a view or through RemoteViews setters
 * named by string. They also build a Hijri or Gregorian date label, shrink an AM/PM suffix, tint
 * bitmaps, and convert px to dp and text length to a line count. The date label reads stored
 * preferences and the current location from PrayerManager.
 */
package app.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.common.di.PreferencesHolder
import app.notify.PrayerManager
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.HijriDateEntity
import com.beltero.android.sajde.models.HijriFormat
import dagger.hilt.android.EntryPointAccessors
import org.joda.time.DateTimeFieldType
import kotlin.math.ceil
import kotlin.math.roundToInt

object WidgetUtils {
    /**
     * Starts from black when masjid is true, otherwise white, and sets alpha to 255 minus the
     * value. A value of 0 gives alpha 255 (opaque), and 55 gives alpha 200.
     */
    private fun resolveBackgroundColor(
        context: Context,
        masjid: Boolean,
        transparencyPercent: Int
    ): Int {
        val base = ContextCompat.getColor(
            context, if (masjid) android.R.color.black else android.R.color.white
        )
        val alpha = 255 - transparencyPercent
        return Color.argb(alpha, Color.red(base), Color.green(base), Color.blue(base))
    }


    /**
     * Divides by screen density and rounds. At density 3.0, 45 px gives 15 and 10 px gives 3 (3.33
     * rounded). Needs App.appContext to be set, or the !! throws.
     */
    fun pxToDp(px: Int): Int {
        val r = App.appContext!!.resources
        return (px / r.displayMetrics.density).roundToInt()
    }

    fun calculateLines(length: Int): Int {
        // The division comes after ceil, and toInt truncates. Length 40 gives 100 / 70 ≈ 1.43,
        // which becomes 1; length 110 gives 140 / 70 = 2.
        return ceil((length + 30).toDouble()).div(70.0).toInt()
    }

    /**
     * Takes the Hijri path only when the preference is on and a location is present. Otherwise it
     * builds day, localized month name and optional year.
     */
    fun formatDateWithHijri(context: Context, showYear: Boolean): String {
        val preferences =
            EntryPointAccessors.fromApplication(context.applicationContext, PreferencesHolder::class.java)
                .preferences
        val hijri = preferences.labelIsHijri
        val instant = AppUtils.now()
        var text: String? = " "
        if (hijri && PrayerManager.getInstance().locationSubject.value != null) {
            val utcTime = AppUtils.toUtc(instant)
            val hijriOffset = HijriDateEntity.getHijriOffset()
            // "auto" prefers the stored date and falls back to a calculated one
            val hijriDate = if (hijriOffset == "auto") {
                HijriDateEntity.getDbOrCalculated(
                    PrayerManager.getInstance().locationSubject.value!!.id, utcTime, false
                ) ?: HijriDateEntity.getDbOrCalculated(
                    PrayerManager.getInstance().locationSubject.value!!.id, utcTime, true
                )
            } else {
                // A fixed offset setting skips the stored date and calculates with that offset.
                HijriDateEntity._calcHijriDate(
                    PrayerManager.getInstance().locationSubject.value!!.id, utcTime, hijriOffset
                )
            }
            // When no Hijri date is produced, the result stays a single space; it does not fall
            // back to the Gregorian label.
            if (hijriDate != null) {
                text = HijriDateEntity.getHijriFormatted(
                    context,
                    hijriDate, if (showYear) HijriFormat.DAY_MONTH_YEAR else HijriFormat.DAY_MONTH, instant
                )
            }
            return text ?: ""
        }
        val day = AppUtils.toArabicDigits(instant.get(DateTimeFieldType.dayOfMonth()).toString(), false)
        val monthNames = context.resources.getStringArray(R.array.monthNames)
        // monthOfYear runs from 1, hence the -1 when indexing monthNames.
        val month = monthNames[instant.get(DateTimeFieldType.monthOfYear()) - 1]
        // With showYear, day 5 gives "5 <month>, <year>", with digits and comma possibly
        // localized. Without it, the result is "5 <month>".
        val year = if (showYear) {
            AppUtils.localizeComma(",") + " " + AppUtils.toArabicDigits(
                instant.get(DateTimeFieldType.year()).toString(),
                false
            )
        } else ""
        return "$day $month$year"
    }

    fun applyRoundedBackground(
        context: Context,
        masjid: Boolean,
        transparency: Int,
        target: View?
    ) {
        // Radius stays 0 (square corners) below Android 12, or when the system dimension is
        // missing.
        var radius = 0f
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                radius = context.resources.getDimension(android.R.dimen.system_app_widget_inner_radius)
            }
        } catch (ignored: Resources.NotFoundException) {
        }

        val shape = GradientDrawable()
        shape.setColor(
            ColorStateList.valueOf(
                resolveBackgroundColor(
                    context, masjid, transparency
                )
            )
        )
        shape.cornerRadius = radius
        // A null target makes this a no-op.
        target?.setBackground(shape)
    }

    fun setRemoteBackgroundColor(
        context: Context,
        masjid: Boolean,
        transparency: Int,
        views: RemoteViews?,
        viewId: Int
    ) {
        if (views != null) {
            // RemoteViews calls the View method with this exact name when the host applies the
            // views, so the name must match a setter taking an int.
            views.setInt(
                viewId,
                "setBackgroundColor",
                resolveBackgroundColor(context, masjid, transparency)
            )
        }
    }

    fun setRemoteBackgroundResource(resId: Int, views: RemoteViews?, viewId: Int) {
        if (views != null) {
            views.setInt(viewId, "setBackgroundResource", resId)
        }
    }

    fun formatTimeSuffix(
        time: CharSequence,
        textSize: Float,
        two: Boolean = true
    ): CharSequence {
        // Only text that contains a colon and ends in AM or PM is reformatted. Any other text is
        // returned unchanged.
        val matches = Regex(".*:.*[AP]M$").matches(time)

        if (matches) {
            // For "10:30 AM", the first M is at 7 and spaceStartIndex is 6, so textPart is
            // "10:30". With two true the small part is "A"; otherwise it is "AM".
            val amEndIndex = time.indexOf("M")
            val spaceStartIndex = amEndIndex - 1
            val textPart = time.subSequence(0, spaceStartIndex).toString().trim { it <= ' ' }
            val smallPart = if (two) {
                time.subSequence(spaceStartIndex, amEndIndex)
            } else {
                time.subSequence(spaceStartIndex, time.length)
            }
            val ss = SpannableString(smallPart.toString())
            // AbsoluteSizeSpan takes pixels, so a textSize of 40 draws the suffix at 24 px.
            ss.setSpan(
                AbsoluteSizeSpan((textSize * 0.6f).roundToInt()),
                0,
                ss.length,
                0
            )
            val spaceSpan = SpannableString(" ")
            // The separator space is fixed at 7 px whatever the textSize.
            spaceSpan.setSpan(AbsoluteSizeSpan(7), 0, spaceSpan.length, 0)
            return TextUtils.concat(textPart, spaceSpan, ss)
        }

        return time
    }

    fun tintBitmap(source: Bitmap, color: Int): Bitmap {
        val paint = Paint()
        // SRC_IN keeps each source pixel's alpha and replaces its colour, producing a
        // single-colour silhouette.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        // Draws into a new ARGB_8888 bitmap, so the source bitmap is not modified.
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(source, 0f, 0f, paint)
        return result
    }
}
