/*
 * Writes window insets into a view's margins or paddings, or zeroes consumed sides in a
 * WindowInsetsCompat.Builder. Each side of InsetsSides carries an inset-type mask. A non-zero mask
 * makes that side equal its offset plus the inset for those types, while a zero mask keeps the
 * view's current value. ignoreVisibility chooses between getInsetsIgnoringVisibility and
 * getInsets.
 */
package insets

import android.os.Build
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

fun View.applyMarginInsets(insets : WindowInsetsCompat, sides : InsetsSides, offsets: InsetsOffsets, ignoreVisibility : Boolean) {
    applyMargins(this, insets, sides, offsets, ignoreVisibility)
}

fun View.applyPaddingInsets(insets : WindowInsetsCompat, sides : InsetsSides, offsets: InsetsOffsets, ignoreVisibility : Boolean) {
    applyPaddings(this, insets, sides, offsets, ignoreVisibility)
}

/**
 * Returns the same builder so calls can be chained across several inset types.
 */
fun WindowInsetsCompat.Builder.consumeInsets(type: Int, insets : WindowInsetsCompat, sides : InsetsSides, ignoreVisibility : Boolean) : WindowInsetsCompat.Builder {
    return consumeInsetsForType(this, type, insets, sides, ignoreVisibility)
}

private const val MARGIN_LAYOUT_PARAM_WARNING = "Margin window insets handling requested but View's" +
        " LayoutParams do not extend MarginLayoutParams"

private fun applyMargins(view: View, insets: WindowInsetsCompat, sides: InsetsSides, offsets: InsetsOffsets, ignoreVisibility : Boolean) {
    // With no sides requested the view is left alone, and the MarginLayoutParams requirement is
    // not checked either.
    if (sides.isEmpty) return
    val lp = view.layoutParams
    // Throws IllegalArgumentException when the view's layout params cannot hold margins.
    require(lp is MarginLayoutParams) { MARGIN_LAYOUT_PARAM_WARNING }

    // If sides.left is the system-bars mask, offsets.left is 16 and the left inset is 24, the left
    // margin becomes 40. With a zero mask the existing leftMargin is kept and its offset is
    // ignored.
    val initialLeft = if (sides.left != 0) offsets.left + getInsetsOf(insets, sides.left, ignoreVisibility).left else lp.leftMargin
    val initialTop = if (sides.top != 0) offsets.top + getInsetsOf(insets, sides.top, ignoreVisibility).top else lp.topMargin
    val initialEnd = if (sides.right != 0) offsets.right + getInsetsOf(insets, sides.right, ignoreVisibility).right else lp.rightMargin
    val initialBottom = if (sides.bottom != 0) offsets.bottom + getInsetsOf(insets, sides.bottom, ignoreVisibility).bottom else lp.bottomMargin

    // Layout params are reassigned only when a margin actually changed, avoiding a relayout on
    // repeated identical insets.
    val changed = lp.setMarginsIfChanged(initialLeft, initialTop, initialEnd, initialBottom)
    if (changed) {
        view.layoutParams = lp
        // Below Android O the parent is also asked to lay out again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            view.parent.requestLayout()
        }
    }
}

private fun applyPaddings(view: View, insets: WindowInsetsCompat, sides: InsetsSides, offsets: InsetsOffsets, ignoreVisibility : Boolean) {
    if (sides.isEmpty) return

    // Same per-side rule as margins, but setPadding is called even when nothing changed.
    val left = if (sides.left != 0) offsets.left + getInsetsOf(insets, sides.left, ignoreVisibility).left else view.paddingLeft
    val top = if (sides.top != 0) offsets.top + getInsetsOf(insets, sides.top, ignoreVisibility).top else view.paddingTop
    val right = if (sides.right != 0) offsets.right + getInsetsOf(insets, sides.right, ignoreVisibility).right else view.paddingRight
    val bottom = if (sides.bottom != 0) offsets.bottom + getInsetsOf(insets, sides.bottom, ignoreVisibility).bottom else view.paddingBottom

    view.setPadding(left, top, right, bottom)
}

// Zeroes the sides of the given inset type that the sides mask consumes.
private fun consumeInsetsForType(builder: WindowInsetsCompat.Builder, type: Int, insets: WindowInsetsCompat, sides: InsetsSides, ignoreVisibility: Boolean) : WindowInsetsCompat.Builder {
    // Every bit of type must appear in some side's mask, or the builder is returned untouched. For
    // type 0b11 with sides covering only 0b01, nothing is consumed.
    if ((sides.getSides() and type) != type) return builder
    val originalInsets = getInsetsOf(insets, type, ignoreVisibility)
    // If the insets are already all zero there is nothing to consume.
    if (originalInsets == Insets.NONE) return builder

    // A side whose mask shares any bit with type is zeroed. For insets (10, 24, 10, 48) with only
    // the bottom consumed, the result is (10, 24, 10, 0).
    builder.setInsets(
        type,
        consumedInsets(
            originalInsets,
            isConsumed(sides.left and type),
            isConsumed(sides.top and type),
            isConsumed(sides.right and type),
            isConsumed(sides.bottom and type))
    )
    return builder
}

private fun consumedInsets(original: Insets, left: Boolean,top: Boolean,right: Boolean,bottom: Boolean) : Insets {
    return Insets.of(
        if (left) 0 else original.left,
        if (top) 0 else original.top,
        if (right) 0 else original.right,
        if (bottom) 0 else original.bottom,
    )
}
private fun getInsetsOf(insets: WindowInsetsCompat, typeMask: Int, ignoreVisibility: Boolean) : Insets {
    return if (ignoreVisibility) insets.getInsetsIgnoringVisibility(typeMask) else insets.getInsets(typeMask)
}

/**
 * Any shared bit counts as consumed, not only a full match.
 */
private fun isConsumed(type: Int) = type != 0
