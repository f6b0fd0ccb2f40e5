/*
 * Renders an in-app preview of a prayer-times home-screen widget, using the widget settings held
 * by the parent configuration or edit fragment's presenter. onCreateView picks one of three
 * preview layouts by widget type, keeps the sub-bindings it needs in fields, and wraps the layout
 * in a FrameLayout over a background image. updateView then reads those fields and a fresh
 * PrayerTimeSchedule to apply colours, opacity, borders, text sizes, icons, prayer times and a
 * countdown. The fields are filled only in onCreateView, so updateView does nothing useful until a
 * view has been created; it is public and can be called again after settings change.
 */
package app.widget2

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import logging.Logger
import app.notify.PrayerManager
import app.ui.binding.BorderBinding
import app.ui.binding.HorizontalSingleIconsPreviewBinding
import app.ui.binding.HorizontalSixPreviewBinding
import app.ui.binding.LoadingProgressBinding
import app.ui.binding.NextPrayerWidgetBinding
import app.ui.binding.PrayerTimesWidgetBinding
import app.ui.binding.SmallWidgetPreviewBinding
import app.ui.binding.WidgetErrorBinding
import app.ui.binding.WidgetLayoutBinding
import app.widget.WidgetUtils
import widgettype.WidgetType
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.PrayerTimeSchedule
import com.beltero.android.sajde.R
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.models.widgets.WidgetContract
import com.beltero.android.sajde.widgets.ui.edit.WidgetEditFragment
import kotlin.math.max
import ui.base.BaseMvpFragment
import ui.base.FragmentHost

class PreviewFragment : BaseMvpFragment<FragmentHost, PrayerWidgetPresenter>(), FragmentHost {

    companion object {
        /**
         * Takes no arguments; all widget data comes from the parent fragment's presenter in
         * onCreateView.
         */
        fun create() = PreviewFragment()
    }

    /**
     * Presenter returned by getPresenter for this fragment's own MVP base; the widget settings are
     * read from holderRef instead.
     */
    private val holder = PrayerWidgetPresenter()

    /**
     * The following view fields stay null except for the ones matching the layout inflated in
     * onCreateView, which is why every use in updateView goes through a null-safe call or an early
     * return.
     */
    private var borderViews: BorderBinding? = null
    private var outerContainer: RelativeLayout? = null

    /**
     * Only one of fullBinding, smallBinding and largeBinding is set per view, chosen by widget
     * type.
     */
    private var fullBinding: PrayerTimesWidgetBinding? = null
    private var smallBinding: WidgetLayoutBinding? = null
    private var largeBinding: NextPrayerWidgetBinding? = null
    private var labelViews: WidgetErrorBinding? = null
    private var progressViews: LoadingProgressBinding? = null

    /**
     * Parent fragment's presenter, the source of the widget settings; null when the parent is
     * neither WidgetConfigFragment nor WidgetEditFragment.
     */
    private var holderRef: PrayerWidgetHolder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter is taken from whichever of the two known parent fragments hosts this
        // preview; any other parent gives null.
        holderRef = when (val parentFragment = parentFragment) {
            is WidgetConfigFragment -> parentFragment.getPresenter()
            is WidgetEditFragment -> parentFragment.getPresenter()
            else -> null
        }

        // With no presenter or no widget, no view is returned, so onViewCreated is not called and
        // updateView never runs for this instance.
        val widget = holderRef?.widget ?: return null

        val wu = WidgetUtils
        // Cell counts are derived from the widget's width and height; cellsX also sets a minimum
        // preview width below.
        val cellsX = wu.calculateLines(widget.width)
        val cellsY = wu.calculateLines(widget.height)

        Logger.log("cells: $cellsX, $cellsY")

        // A null or unknown widget type falls through to the horizontal six-prayer layout in the
        // else branch.
        val innerView = when (widget.widgetType?.id) {
            WidgetType.HORIZONTAL_SINGLE_ICONS.id -> {
                val views = HorizontalSingleIconsPreviewBinding.inflate(inflater, container, false)
                largeBinding = views.widgetTypeHorizontalSingleIcons
                // The border views are bound from the root of the inflated preview, while the
                // error, loading and container views come from the nested widget binding.
                borderViews = BorderBinding.bind(views.root)
                labelViews = views.widgetTypeHorizontalSingleIcons.errorContainer
                progressViews = views.widgetTypeHorizontalSingleIcons.loadingContainer
                outerContainer = views.widgetTypeHorizontalSingleIcons.container
                views.root
            }

            WidgetType.SMALL.id -> {
                val views = SmallWidgetPreviewBinding.inflate(inflater, container, false)
                smallBinding = views.widgetTypeSmall
                borderViews = BorderBinding.bind(views.root)
                labelViews = views.widgetTypeSmall.errorContainer
                progressViews = views.widgetTypeSmall.loadingContainer
                outerContainer = views.widgetTypeSmall.widgetRoot
                views.root
            }

            else -> {
                val views = HorizontalSixPreviewBinding.inflate(inflater, container, false)
                fullBinding = views.widgetTypeHorizontalSix
                borderViews = BorderBinding.bind(views.root)
                labelViews = views.widgetTypeHorizontalSix.errorContainer
                progressViews = views.widgetTypeHorizontalSix.loadingContainer
                outerContainer = views.widgetTypeHorizontalSix.container
                views.root
            }
        }

        /** Background image behind the widget preview. */
        val imageView = ImageView(inflater.context).apply {
            // The fixed id lets updateView find this ImageView again through view.findViewById.
            id = R.id.widget_preview_bg
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val root = FrameLayout(inflater.context).apply {
            // The background fills the frame; the widget view is added after it so it draws on
            // top.
            addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(innerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        /**
         * Set the width of the widget scaled proportionally.
         * And center inside preview.
         * */

        val centerParams = (innerView.layoutParams as FrameLayout.LayoutParams).apply {
            width = minOf(
                AppUtils.dpToPx((max(widget.width, cellsX * 70) + 15).toDouble()),
                inflater.context.resources.displayMetrics.widthPixels - AppUtils.dpToPx(20.0)
            )
            // Horizontal centering works because the width is set explicitly rather than matching
            // the parent.
            gravity = Gravity.CENTER_HORIZONTAL
        }

        innerView.layoutParams = centerParams


        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first render happens here, once the view hierarchy from onCreateView exists.
        updateView()
    }

    /**
     * Reads the current widget settings and a new schedule each call, so it reflects edits made
     * since the last call. It returns early without a context or widget, and inside a type branch
     * when that type's binding is missing.
     */
    fun updateView() {
        Logger.log("updateView")

        // Context is null when the fragment is detached, so nothing is drawn then.
        val context = context ?: return
        val widget = holderRef?.widget ?: return

        view?.findViewById<ImageView>(R.id.widget_preview_bg)?.let { imageView ->
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.widget_preview_bg))
        }

        // A new schedule is built on every call, so the prayer times and current prayer are as of
        // this call.
        val schedule = PrayerTimeSchedule()

        // When isBlackBackground is true, useLight selects white text and white-themed resources;
        // otherwise it selects black text.
        val useLight = widget.isBlackBackground

        // brightColor is for primary text such as times and the countdown; fadedColor is for
        // secondary text such as city, date and prayer labels.
        @ColorInt val brightColor = ContextCompat.getColor(context, if (useLight) android.R.color.white else android.R.color.black)
        @ColorInt val fadedColor = ContextCompat.getColor(context, if (useLight) R.color.widget_prayer_label_white else R.color.widget_prayer_label_black)

        val opacity = widget.opacity
        // Font sizes are converted to pixels once here, and all setTextSize calls below use
        // COMPLEX_UNIT_PX so no second conversion happens.
        val textSizePx = AppUtils.dpToPixelsF(widget.fontSize)
        val textSizePrayerLabelPx = AppUtils.dpToPixelsF(WidgetContract.labelFontSize)

        // The preview never shows the loading state, so the progress container is always hidden.
        progressViews?.container?.visibility = View.GONE

        val wu = WidgetUtils

        // The rounded background is drawn on outerContainer, the container taken from the inflated
        // binding, using the widget's opacity.
        wu.applyRoundedBackground(
            context,
            useLight,
            opacity,
            outerContainer
        )

        // Border colour follows the same light or dark choice as the text.
        val borderColor = ContextCompat.getColor(context, if (useLight) R.color.widget_white_border else R.color.widget_black_border)
        borderViews?.leftBorder?.setBackgroundColor(borderColor)
        borderViews?.rightBorder?.setBackgroundColor(borderColor)
        borderViews?.topBorder?.setBackgroundColor(borderColor)
        borderViews?.bottomBorder?.setBackgroundColor(borderColor)

        /** Display or not a border. */

        val borderVis = if (widget.opacity == 255) View.VISIBLE else View.GONE

        borderViews?.leftBorder?.visibility = borderVis
        borderViews?.rightBorder?.visibility = borderVis
        borderViews?.topBorder?.visibility = borderVis
        borderViews?.bottomBorder?.visibility = borderVis

        // The error label is shown only when the schedule has no times for today, and the success
        // containers below use the opposite condition.
        labelViews?.container?.visibility = if (!schedule.hasToday) View.VISIBLE else View.GONE
        if (!schedule.hasToday) {
            labelViews?.widgetErrorText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            labelViews?.widgetErrorText?.setTextColor(ContextCompat.getColor(context, if (useLight) android.R.color.white else android.R.color.black))
            labelViews?.widgetErrorText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            labelViews?.widgetErrorText?.setText(R.string.noTimeError)
        }

        // The dispatch must match the branches in onCreateView: each branch reads the binding that
        // onCreateView filled for the same type, and the else branch again covers null and unknown
        // types.
        when (widget.widgetType?.id) {
            WidgetType.HORIZONTAL_SINGLE_ICONS.id -> {
                val t = largeBinding ?: return

                // City and next-prayer text are 0.825 of the chosen font size, for example 20 px
                // becomes 16.5 px.
                val cityTextSizePx = textSizePx * 0.825f

                // The location is the current value of PrayerManager's locationSubject; a null
                // value leaves the city text empty.
                val locationEnt = PrayerManager.getInstance().locationSubject.value as GeoLocationEntity?
                t.widgetCityText.text = locationEnt?.title ?: ""
                t.widgetCityText.setTextColor(fadedColor)
                t.widgetCityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cityTextSizePx)

                /** Icons */

                val isOpaque = widget.opacity == 255
                // For the logo, useLight wins first; only for dark text does opacity choose
                // between the transparent dark and the light variant.
                t.logoImageView.setImageResource(when {
                    useLight -> R.drawable.widget_cytedor_logo
                    isOpaque -> R.drawable.widget_cytedor_logo_dark_transparent
                    else -> R.drawable.widget_cytedor_logo_light
                })
                // For the quran, dhikr and compass buttons, each useLight and opacity combination
                // maps to its own drawable, four per button.
                t.quranImageView.setImageResource(
                    if (useLight) {
                        if (isOpaque) R.drawable.widget_quran_button_transparent else R.drawable.widget_quran_button
                    } else {
                        if (isOpaque) R.drawable.widget_quran_button_light_transparent else R.drawable.widget_quran_button_light
                    }
                )
                t.dhikrImageView.setImageResource(
                    if (useLight) {
                        if (isOpaque) R.drawable.widget_zikr_button_transparent else R.drawable.widget_zikr_button
                    } else {
                        if (isOpaque) R.drawable.widget_zikr_button_light_transparent else R.drawable.widget_zikr_button_light
                    }
                )
                t.compassImageView.setImageResource(
                    if (useLight) {
                        if (isOpaque) R.drawable.widget_compass_button_transparent else R.drawable.widget_compass_button
                    } else {
                        if (isOpaque) R.drawable.widget_compass_button_light_transparent else R.drawable.widget_compass_button_light
                    }
                )

                if (schedule.hasToday) {
                    // An index of -1 means the schedule has no current prayer, and the countdown
                    // is hidden in that case.
                    val prayerId = schedule.currentPrayer.index
                    if (prayerId != -1) {
                        val prayerName = AppUtils.getPrayerName(context, prayerId, false)
                        val nextTimeArabic = AppUtils.toArabicDigits(schedule.currentPrayerTimeText, false)
                        val nextTimeFormatted = wu.formatTimeSuffix(nextTimeArabic, textSizePx, false)
                        // The line reads as the prayer name, a middle dot and the time with Arabic
                        // digits, with the time suffix sized against textSizePx.
                        t.nextPrayerText.text = TextUtils.concat(prayerName, " ", "\u00b7", " ", nextTimeFormatted)
                        t.nextPrayerText.setTextColor(brightColor)
                        t.nextPrayerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cityTextSizePx)

                        // The countdown chronometer is shown only on Android N (API 24) and above;
                        // on older versions it is hidden.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            t.timeLeft.visibility = View.VISIBLE
                            t.timeLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
                            t.timeLeft.setTextColor(brightColor)
                            // The base moves the prayer's wall-clock time onto the elapsedRealtime
                            // timeline. Example: a prayer 30 minutes away gives base =
                            // elapsedRealtime + 1,800,000 ms.
                            t.timeLeft.base = SystemClock.elapsedRealtime() + (schedule.currentPrayer.time.millis - System.currentTimeMillis())
                            // A null format makes the chronometer show only the time value, with
                            // no surrounding text.
                            t.timeLeft.format = null
                            t.timeLeft.start()
                        } else {
                            t.timeLeft.visibility = View.GONE
                        }
                    } else t.timeLeft.visibility = View.GONE
                } else t.timeLeft.visibility = View.GONE

                // The success content is shown only when today's times exist, the reverse of the
                // error label.
                t.successContainer.visibility = if (schedule.hasToday) View.VISIBLE else View.GONE
            }

            WidgetType.SMALL.id -> {
                // The small layout follows the same steps as the single-icons branch but has a
                // single logo icon and a date fallback.
                val t = smallBinding ?: return

                val cityTextSizePx = textSizePx * 0.825f

                val locationEnt = PrayerManager.getInstance().locationSubject.value as GeoLocationEntity?
                t.widgetCityText.text = locationEnt?.title ?: ""
                t.widgetCityText.setTextColor(fadedColor)
                t.widgetCityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cityTextSizePx)

                /** Icons */

                t.logoImageView.setImageResource(if (useLight) R.drawable.widget_small_cytedor_logo else R.drawable.widget_small_cytedor_logo_light)

                if (schedule.hasToday) {
                    val prayerId = schedule.currentPrayer.index
                    if (prayerId != -1) {
                        val prayerName = AppUtils.getPrayerName(context, prayerId, false)
                        val nextTimeArabic = AppUtils.toArabicDigits(schedule.currentPrayerTimeText, false)
                        val nextTimeFormatted = wu.formatTimeSuffix(nextTimeArabic, textSizePx, false)
                        t.widgetNextPrayer.text = TextUtils.concat(prayerName, " ", "\u00b7", " ", nextTimeFormatted)
                        t.widgetNextPrayer.setTextColor(brightColor)
                        t.widgetNextPrayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, cityTextSizePx)

                        // Below Android N, the date with its Hijri form takes the countdown's
                        // place. On N and above the date view is not changed here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            t.timeLeft.visibility = View.VISIBLE
                            t.timeLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
                            t.timeLeft.setTextColor(brightColor)
                            t.timeLeft.base = SystemClock.elapsedRealtime() + (schedule.currentPrayer.time.millis - System.currentTimeMillis())
                            t.timeLeft.format = null
                            t.timeLeft.start()
                        } else {
                            t.timeLeft.visibility = View.GONE

                            t.widgetDateText.visibility = View.VISIBLE
                            t.widgetDateText.text = wu.formatDateWithHijri(context, false)
                            t.widgetDateText.setTextColor(fadedColor)
                            t.widgetDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cityTextSizePx)
                        }
                    } else t.timeLeft.visibility = View.GONE
                } else t.timeLeft.visibility = View.GONE

                // Same rule as the other branches: success content appears only when today's times
                // exist.
                t.widgetSuccessContainer.visibility = if (schedule.hasToday) View.VISIBLE else View.GONE
            }

            else -> {
                // Full layout: city, date, logo and a row of six prayer times with the current one
                // highlighted.
                val t = fullBinding ?: return

                val locationEnt = PrayerManager.getInstance().locationSubject.value as GeoLocationEntity?
                t.cityText.text = locationEnt?.title ?: ""
                t.cityText.setTextColor(brightColor)
                // Here the city uses the full font size and brightColor, unlike the smaller faded
                // city text of the other two layouts.
                t.cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)

                t.dateText.text = wu.formatDateWithHijri(context, false)
                t.dateText.setTextColor(fadedColor)
                // The date uses the label font size from WidgetContract, not the user's font size.
                t.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePrayerLabelPx)

                t.logoImageView.setImageResource(if (useLight) R.drawable.widget_small_cytedor_logo else R.drawable.widget_small_cytedor_logo_light)

                t.topContainer.visibility = if (schedule.hasToday) View.VISIBLE else View.GONE
                t.successContainer.visibility = if (schedule.hasToday) View.VISIBLE else View.GONE
                // Without today's times, the top and success containers are already hidden, so the
                // rest of the method is skipped.
                if (!schedule.hasToday) return

                // Unlike the other branches, one combined check hides the countdown both below API
                // 24 and when there is no current prayer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && schedule.currentPrayer.index != -1) {
                    t.timeLeft.visibility = View.VISIBLE
                    t.timeLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
                    t.timeLeft.setTextColor(brightColor)
                    t.timeLeft.base = SystemClock.elapsedRealtime() + (schedule.currentPrayer.time.millis - System.currentTimeMillis())
                    t.timeLeft.format = null
                    t.timeLeft.start()
                } else {
                    t.timeLeft.visibility = View.GONE
                }

                // todayTimeTexts is read at indices 0 to 5 in the order fajr, shuruq, dhuhr, asr,
                // maghrib, isha. A currPrayerNumber equal to one of these indices highlights that
                // slot, and -1 highlights none.
                val currPrayerNumber = schedule.currentPrayer.index
                var timeArabic = AppUtils.toArabicDigits(schedule.todayTimeTexts[0], false)
                // This call passes no third argument, unlike the next-prayer lines in the other
                // branches.
                var timeFormatted = wu.formatTimeSuffix(timeArabic, textSizePx)
                t.fajrTime.text = timeFormatted
                // The current prayer's time is always white, whatever the theme, so it stands out
                // on the active cell background drawn below.
                t.fajrTime.setTextColor(if (currPrayerNumber == 0) Color.WHITE else brightColor)
                t.fajrTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)

                timeArabic = AppUtils.toArabicDigits(schedule.todayTimeTexts[1], false)
                timeFormatted = wu.formatTimeSuffix(timeArabic, textSizePx)
                t.shuruqTime.text = timeFormatted
                t.shuruqTime.setTextColor(if (currPrayerNumber == 1) Color.WHITE else brightColor)
                t.shuruqTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)

                timeArabic = AppUtils.toArabicDigits(schedule.todayTimeTexts[2], false)
                timeFormatted = wu.formatTimeSuffix(timeArabic, textSizePx)
                t.dhuhrTime.text = timeFormatted
                t.dhuhrTime.setTextColor(if (currPrayerNumber == 2) Color.WHITE else brightColor)
                t.dhuhrTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)

                timeArabic = AppUtils.toArabicDigits(schedule.todayTimeTexts[3], false)
                timeFormatted = wu.formatTimeSuffix(timeArabic, textSizePx)
                t.asrTime.text = timeFormatted
                t.asrTime.setTextColor(if (currPrayerNumber == 3) Color.WHITE else brightColor)
                t.asrTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)

                timeArabic = AppUtils.toArabicDigits(schedule.todayTimeTexts[4], false)
                timeFormatted = wu.formatTimeSuffix(timeArabic, textSizePx)
                t.maghribTime.text = timeFormatted
                t.maghribTime.setTextColor(if (currPrayerNumber == 4) Color.WHITE else brightColor)
                t.maghribTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)

                timeArabic = AppUtils.toArabicDigits(schedule.todayTimeTexts[5], false)
                timeFormatted = wu.formatTimeSuffix(timeArabic, textSizePx)
                t.ishaTime.text = timeFormatted
                t.ishaTime.setTextColor(if (currPrayerNumber == 5) Color.WHITE else brightColor)
                t.ishaTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)

                // Background resource 0 clears any earlier highlight, so when updateView runs
                // again only the current prayer's cell keeps the active background.
                t.fajrCell.setBackgroundResource(if (currPrayerNumber == 0) R.drawable.widget_timebg_active else 0)
                t.shuruqCell.setBackgroundResource(if (currPrayerNumber == 1) R.drawable.widget_timebg_active else 0)
                t.dhuhrCell.setBackgroundResource(if (currPrayerNumber == 2) R.drawable.widget_timebg_active else 0)
                t.asrCell.setBackgroundResource(if (currPrayerNumber == 3) R.drawable.widget_timebg_active else 0)
                t.maghribCell.setBackgroundResource(if (currPrayerNumber == 4) R.drawable.widget_timebg_active else 0)
                t.ishaCell.setBackgroundResource(if (currPrayerNumber == 5) R.drawable.widget_timebg_active else 0)

                // Labels come from string resources, and the current prayer's label is white while
                // the others use fadedColor at the label font size.
                t.fajrLabel.text = context.resources.getString(R.string.fajrName)
                t.fajrLabel.setTextColor(if (currPrayerNumber == 0) Color.WHITE else fadedColor)
                t.fajrLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePrayerLabelPx)

                t.shuruqLabel.text = context.resources.getString(R.string.shuruqName)
                t.shuruqLabel.setTextColor(if (currPrayerNumber == 1) Color.WHITE else fadedColor)
                t.shuruqLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePrayerLabelPx)

                t.dhuhrLabel.text = context.resources.getString(R.string.dhuhrName)
                t.dhuhrLabel.setTextColor(if (currPrayerNumber == 2) Color.WHITE else fadedColor)
                t.dhuhrLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePrayerLabelPx)

                t.asrLabel.text = context.resources.getString(R.string.asrName)
                t.asrLabel.setTextColor(if (currPrayerNumber == 3) Color.WHITE else fadedColor)
                t.asrLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePrayerLabelPx)

                t.maghribLabel.text = context.resources.getString(R.string.maghribName)
                t.maghribLabel.setTextColor(if (currPrayerNumber == 4) Color.WHITE else fadedColor)
                t.maghribLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePrayerLabelPx)

                t.ishaLabel.text = context.resources.getString(R.string.ishaName)
                t.ishaLabel.setTextColor(if (currPrayerNumber == 5) Color.WHITE else fadedColor)
                t.ishaLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePrayerLabelPx)
            }
        }
    }

    /**
     * Returns this fragment's own presenter, not the parent's presenter held in holderRef.
     */
    override fun getPresenter(): PrayerWidgetPresenter = holder

    /**
     * Returns null when the fragment is not attached.
     */
    override fun getViewContext() = context
}
