/*
 * Wraps one child so that it can scroll inside a ViewPager2 without the pager stealing the
 * gesture. On every intercepted touch it finds the nearest ViewPager2 ancestor. If the first child
 * can scroll along that pager's axis, it asks the parent chain to stop or resume intercepting.
 * ACTION_DOWN always blocks interception. ACTION_MOVE releases the block when the drag runs across
 * the pager's axis or when the child can't scroll further in the drag direction.
 */
package com.beltero.android.sajde.rendator.ui.screen

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue

class NestedScrollableHostViewPager: FrameLayout {

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    /**
     * This is the platform's minimum drag distance in pixels before a move counts as a scroll.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * These hold the down position, so each move is measured from the start of the gesture, not
     * from the previous move.
     */
    private var lastX = 0f
    private var lastY = 0f

    /**
     * The sign is negated because a finger moving by a positive delta scrolls content toward the
     * negative direction. A direction of 1f checks canScrollHorizontally(-1). A null view yields
     * false, and an unknown orientation throws.
     */
    private fun View?.canScrollOrientation(orientation: Int, direction: Float): Boolean {
        val horizontalDirection = -Math.signum(direction).toInt()
        return when(orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> this?.canScrollHorizontally(horizontalDirection) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> this?.canScrollVertically(horizontalDirection) ?: false
            else -> throw IllegalArgumentException("Invalid orientation: $orientation")
        }
    }

    private fun updateParentIntercept(event: MotionEvent) {
        val parentVp = getParentViewPager() ?: return
        val orientation = parentVp.orientation

        // If the child can't scroll either way along the pager's axis, interception is left alone
        // and the pager behaves normally.
        if (!(getChild().canScrollOrientation(orientation, -1f)
                    || getChild().canScrollOrientation(orientation, 1f))) return

        if (event.action == MotionEvent.ACTION_DOWN) {
            lastX = event.x
            lastY = event.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            var dx = event.x - lastX
            var dy = event.y - lastY
            val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
            // The distance along the pager's axis is halved. For a horizontal pager with dx 30 and
            // dy 20, scaledDx is 15 and scaledDy is 20. That counts as a cross-axis drag, so the
            // pager may intercept. A drag must be more than twice as long along the axis as across
            // it to stay with the child.
            val scaledDx = dx.absoluteValue * if (isHorizontal) .5f else 1f
            val scaledDy = dy.absoluteValue * if (isHorizontal) 1f else .5f
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isHorizontal == (scaledDy > scaledDx)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // The signed delta on the pager's axis picks the direction checked, so an edge
                    // reached in that direction hands the gesture back to the pager.
                    if (getChild().canScrollOrientation(orientation, if (isHorizontal) dx else dy)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    private fun getChild(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    private fun getParentViewPager(): ViewPager2? {
        var v = parent

        // This walks up the ancestors and yields null when no ViewPager2 encloses this view, which
        // makes updateParentIntercept do nothing.
        while (v != null && v !is ViewPager2) {
            v = v.parent
        }

        return v as? ViewPager2
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        updateParentIntercept(event)
        // Only the parent's interception flag is changed, and the framework's own result is
        // returned unchanged.
        return super.onInterceptTouchEvent(event)
    }
}
