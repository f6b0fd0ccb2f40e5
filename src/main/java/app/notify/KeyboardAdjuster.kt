/*
 * Resizes the activity's first content child to the visible window frame when the soft keyboard
 * changes it. A global layout listener, attached with addListener, recomputes the height on each
 * layout pass while enabled. The tallest frame seen is saved, so once disabled, the next layout
 * pass restores the child to that size.
 */
package app.notify

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * KeyboardAdjuster helps adjust [activity] height
 * when soft keyboard is shown
 */

class KeyboardAdjuster(activity: Activity) {

    private val content: ViewGroup = activity.findViewById(android.R.id.content)

    private val child: View = content.getChildAt(0)

    private val childParams: FrameLayout.LayoutParams = child.layoutParams as FrameLayout.LayoutParams

    private var maxHeight: Int = 0

    private var lastHeight: Int = 0

    private val visible = Rect()

    private val saved = Rect()

    private var enabled: Boolean = false

    private val listener = ViewTreeObserver.OnGlobalLayoutListener { layout() }

    @Suppress("NAME_SHADOWING")
    private fun layout() {
        if (!enabled) {
            if (maxHeight > 0) {
                sizeTo(maxHeight, saved)
                maxHeight = 0
                lastHeight = 0
            }

            return
        }

        content.getWindowVisibleDisplayFrame(visible)

        val height = visible.height()

        if (height > maxHeight) {
            maxHeight = height
            saved.set(visible)
        }

        // Resizing only when the height differs from the last applied one avoids relaying out on
        // every pass; for example, a drop from 1800 to 1100 when the keyboard opens triggers one
        // resize.
        if (height != lastHeight) {
            sizeTo(height, visible)
            lastHeight = height
        }
    }

    private fun sizeTo(height: Int, visible: Rect) {
        childParams.height = height

        child.layout(visible.left, visible.top, visible.right, visible.bottom)

        child.requestLayout()
    }

    fun removeListener() {
        child.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    fun addListener() {
        child.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

}
