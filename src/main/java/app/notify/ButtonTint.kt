/*
 * Builds state-aware tints for buttons and drawables from a single color. Every public path goes
 * through buildColorStateList, which mixes the given color with theme attributes. The disabled
 * state gets a dimmed button-normal color, and the pressed and focused states get the theme
 * highlight blended over the color.
 */
package app.notify

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.Button
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import com.onesignal.R

object ButtonTint {

    fun tint(context: Context, @DrawableRes drawableRes: Int, @ColorRes color: Int): Drawable {
        // The !! throws if the drawable resource can't be loaded; the drawable is wrapped so the
        // tint list can be set on it.
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        val colorStateList = buildColorStateList(context, ContextCompat.getColor(context, color))
        DrawableCompat.setTintList(wrappedDrawable, colorStateList)
        return wrappedDrawable
    }

    fun applyTint(context: Context, textView: View, color: Int) = applyTint(context, textView, color, null)

    /**
     * Text color is set only for Buttons with non-blank text, while the background tint is applied
     * to any view; a null alpha falls back to the theme's disabledAlpha.
     */
    fun applyTint(context: Context, textView: View, color: Int, alpha: Float?) {
        if (textView is Button && !textView.text.isNullOrBlank()) {
            textView.setTextColor(buildColorStateList(context, ContextCompat.getColor(context, color), alpha))
        }
        ViewCompat.setBackgroundTintList(textView, buildColorStateList(context, ContextCompat.getColor(context, color), alpha))
    }

    /**
     * ColorStateList uses the first state set that matches, so order matters: disabled comes first
     * so a disabled, pressed button still looks disabled, and the empty set comes last because it
     * matches every state.
     */
    private fun buildColorStateList (context: Context, color: Int, alpha: Float? = null) : ColorStateList {
        val states = Array(4) { IntArray(0) }
        val colors = IntArray(4)
        states[0] = disabledState
        colors[0] = normalColor(context, alpha)
        val highlight = highlightColor(context, color)
        states[1] = pressedState
        colors[1] = highlight
        states[2] = focusedState
        colors[2] = highlight
        states[3] = emptyState
        colors[3] = color
        return ColorStateList(states, colors)
    }

    private fun normalColor(context: Context, alpha: Float?): Int {
        val disabledAlpha = if (alpha != null) {
            alpha
        } else {
            val value = TypedValue()
            context.theme.resolveAttribute(android.R.attr.disabledAlpha, value, true)
            value.float
        }

        val baseColor = themeColor(context, R.attr.colorButtonNormal)
        // Scales the base color's own alpha, for example alpha 255 with disabledAlpha 0.5 gives
        // Math.round(127.5) = 128.
        val alpha = Math.round(Color.alpha(baseColor) * disabledAlpha)
        return ColorUtils.setAlphaComponent(baseColor, alpha)
    }

    private fun highlightColor(context: Context, mainColor: Int): Int {
        return ColorUtils.compositeColors(
                themeColor(context, R.attr.colorControlHighlight),
                mainColor)
    }

    private fun themeColor(context: Context, @AttrRes attribute: Int): Int {
        // A missing attribute yields 0, a fully transparent color; the typed array is recycled
        // even if reading fails.
        val ta = context.obtainStyledAttributes(null, intArrayOf(attribute))
        try {
            return ta.getColor(0, 0)
        } finally {
            ta.recycle()
        }
    }

    private val disabledState = intArrayOf(-android.R.attr.state_enabled)

    private val pressedState = intArrayOf(android.R.attr.state_pressed)

    private val focusedState = intArrayOf(android.R.attr.state_focused)

    private val emptyState = IntArray(0)
}
