/*
 * Renders a horizontal dhikr progress bar for one widget into a bitmap. It draws a full-width
 * rounded background in the theme's dark primary color, a fill in the primary color as long as the
 * share of the current round of the daily goal, and a centered "count / goal" label. All sizes,
 * paints and paths are computed once at construction from the widget's values, so onDraw only
 * paints them. getBitmap sizes a bitmap to those same dimensions and draws into it without the
 * view ever being laid out.
 */
package app.widget4

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import logging.Logger
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import app.dhikr.DhikrWidget
import kotlin.math.abs

class DhikrProgressView(context: Context, private val widget: DhikrWidget) : View(context) {

    /**
     * Width comes from the widget in dp when valid, otherwise from the default, and both are
     * turned into pixels here, so every later size is in pixels.
     */
    private val width = if (widget.isValidWidth()) AppUtils.dpToPixelsF(widget.width.toFloat()) else AppUtils.dpToPixelsF(
        DEFAULT_WIDTH
    )
    private val height =
        if (widget.isValidWidth()) AppUtils.dpToPixelsF(WIDE_HEIGHT) else AppUtils.dpToPixelsF(DEFAULT_HEIGHT)
    /**
     * With a valid width the text size is scaled by the ratio of the height to the default height;
     * otherwise the plain default text size is used.
     */
    private val textSize = if (widget.isValidWidth())
        AppUtils.dpToPixelsF(height * TEXT_SIZE / AppUtils.dpToPixelsF(
            DEFAULT_HEIGHT)
        ) else AppUtils.dpToPixelsF(TEXT_SIZE)

    init {
        Logger.log("width: $width, height: $height")
    }

    private val textPaint = TextPaint().apply {
        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        style = Paint.Style.FILL
        AppUtils.loadFont(context, R.font.roboto_bold)?.let {
            typeface = it
        }
        textAlign = Paint.Align.LEFT
        textSize = this@DhikrProgressView.textSize
        color = Color.WHITE
        // BlendMode needs API 29 (Q); older devices draw the label with the default blending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.blendMode = BlendMode.OVERLAY
        }
    }
    /**
     * Only the current round counts: with today = 45 and dailyGoal = 33, 45 % 33 = 12 and progress
     * is 12/33 ≈ 0.36, so each completed round restarts the bar from empty.
     */
    private val progress = (widget.today % widget.dailyGoal) * 1f / widget.dailyGoal
    private val progressRect = RectF(0f, 0f, width * progress, height)
    private val backgroundRect = RectF(0f, 0f, width, height)
    private var textBounds = Rect()

    /**
     * The color is resolved from the widget theme rather than the context's own theme, and data
     * holds the resolved color int.
     */
    private val primaryDarkColor: Int = TypedValue().apply {
        ContextThemeWrapper(
            context,
            R.style.WidgetCurrentDhikrTheme
        ).theme.resolveAttribute(
            android.R.attr.colorPrimaryDark, this, true
        )
    }.data
    private val progressPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        style = Paint.Style.FILL
    }
    private val primaryColor: Int = TypedValue().apply {
        ContextThemeWrapper(
            context,
            R.style.WidgetCurrentDhikrTheme
        ).theme.resolveAttribute(
            android.R.attr.colorPrimary, this, true
        )
    }.data
    /**
     * The right end of the fill is rounded only once the fill is at least as long as the bar is
     * tall, since a half-height radius needs that much room; shorter fills keep square right
     * corners.
     */
    private val cornerRadius = if (progress * width >= height) height / 2 else 0f
    /**
     * Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so the left
     * end is always a half-height round and the right end uses cornerRadius.
     */
    private val cornerRadii = floatArrayOf(
        height / 2, height / 2, cornerRadius, cornerRadius, cornerRadius,
        cornerRadius, height / 2, height / 2
    )
    private val progressPath = Path().apply { addRoundRect(progressRect, cornerRadii, Path.Direction.CW) }
    /**
     * The clip uses the same radii over the full width, so the fill stays inside the rounded left
     * edge of the background.
     */
    private val clipPath = Path().apply { addRoundRect(0f, 0f, width, height, cornerRadii, Path.Direction.CW) }

    override fun onDraw(canvas: Canvas) {
        progressPaint.color = primaryDarkColor
        canvas.drawRoundRect(backgroundRect, height / 2, height / 2, progressPaint)
        canvas.clipPath(clipPath)
        progressPaint.color = primaryColor
        canvas.drawPath(progressPath, progressPaint)
        // The label uses the same modulo as progress, so the text and the bar agree on the current
        // round.
        val text = "${widget.today % widget.dailyGoal} / ${widget.dailyGoal}"
        canvas.getClipBounds(textBounds)
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // To center the text, x subtracts half the measured width and the left bearing, and y adds
        // half the text height minus the part below the baseline; abs keeps both positions
        // non-negative.
        canvas.drawText(
            text,
            abs(width / 2f - textBounds.width() / 2f - textBounds.left),
            abs(height / 2f + textBounds.height() / 2f - textBounds.bottom),
            textPaint
        )
    }

    /**
     * The pixel sizes are truncated to whole pixels, and draw() calls onDraw directly, so no
     * measure or layout pass is needed.
     */
    fun getBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }

    companion object {
        // Sizes in dp
        private const val DEFAULT_WIDTH = 130f
        private const val DEFAULT_HEIGHT = 17f
        private const val WIDE_HEIGHT = 40f
        private const val TEXT_SIZE = 14f
    }

}
