/*
 * Watches touches passing through this frame without intercepting any, and uses them to steer the
 * CustomBottomSheetBehavior of the nearest ancestor whose id is R.id.design_bottom_sheet. Each
 * down event resets the behavior's ignore flag to false. A downward move past the slop sets it to
 * true only when the first child cannot scroll further toward its top, so the behavior's intercept
 * then returns true and the sheet takes the drag.
 */
package com.beltero.android.sajde.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.beltero.android.sajde.R
import kotlin.math.abs

class NestedScrollableHostBottomSheet : FrameLayout {
    private var touchSlop = 0
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var parentBottomSheetCache: FrameLayout? = null
    private var behaviorCache: CustomBottomSheetBehavior<View>? = null

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * The scroll direction has the opposite sign of delta, so a positive delta (finger moving
     * down) asks whether the child can scroll toward its start (direction -1). Orientation 0 is
     * horizontal and 1 is vertical; any other value throws, and with no child the result is false.
     */
    private fun canScrollInOrientation(orientation: Int, delta: Float): Boolean {
        val direction = -Math.signum(delta).toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException("Invalid orientation: $orientation")
        }
    }

    private fun updateTouchState(e: MotionEvent) {
        if (e.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = e.x
            lastTouchY = e.y
            getBehavior()?.setIgnoreTouch(false)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            // Deltas are measured from the down position, because lastTouchX and lastTouchY change
            // only on ACTION_DOWN.
            val dx = e.x - lastTouchX
            val dy = e.y - lastTouchY
            if (dy < 0f) {
                // Upward drags leave the behavior untouched; only downward drags update it
                return
            }

            val scaledDx = abs(dx) * 1.0f
            // Vertical travel counts half, so with touchSlop 8 a drag of dy 12 scales to 6 and
            // changes nothing, while dy 20 scales to 10 and updates the behavior.
            val scaledDy = abs(dy) * 0.5f
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                getBehavior()?.setIgnoreTouch(
                    !canScrollInOrientation(
                        1,
                        dy
                    )
                )
            }
        }
    }

    // get parent bottomsheet and bottomsheet behavior
    private fun getBehavior(): CustomBottomSheetBehavior<View>? {
        // Returns behaviorCache when it is set. Otherwise it reads the behavior from the sheet's
        // CoordinatorLayout.LayoutParams, giving null when no sheet is found or its behavior is
        // not a CustomBottomSheetBehavior.
        if (behaviorCache != null) {
            return behaviorCache
        }

        val parentBottomSheet = getParentBottomSheet()
        val lp = (parentBottomSheet?.layoutParams as? CoordinatorLayout.LayoutParams)
        return (lp?.behavior as? CustomBottomSheetBehavior<View>)
    }

    private fun getChild(): View? = if (childCount > 0) getChildAt(0) else null

    private fun getParentBottomSheet(): FrameLayout? {
        if (parentBottomSheetCache != null) {
            return parentBottomSheetCache
        }
        // Climbs through the ancestors until one has the sheet id. The loop stops at the first
        // parent that is not a View, leaving parent null, so a miss caches null and the next call
        // searches again.
        var parent = getParent() as? View
        while (null != parent) {
            if (parent.id == R.id.design_bottom_sheet) {
                parentBottomSheetCache = parent as? FrameLayout
                break
            }

            parent = if (parent.parent is View) parent.parent as View else null
        }
        parentBottomSheetCache = parent as? FrameLayout
        return parentBottomSheetCache
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        updateTouchState(e)
        return super.onInterceptTouchEvent(e)
    }
}
