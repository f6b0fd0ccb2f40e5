package com.beltero.android.sajde.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Lets a nested scroll host decide per gesture whether the sheet ignores touches; while
 * ignoreTouch is true, onInterceptTouchEvent reports true.
 */
class CustomBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    private var ignoreTouch = false

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // A cancel only reaches the sheet while it is taking the touch
        if (event.action != MotionEvent.ACTION_CANCEL || ignoreTouch) {
            super.onTouchEvent(parent, child, event)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // Clears the flag at gesture end so the next gesture starts with the sheet not
                // ignoring touches.
                ignoreTouch = false
            }
            // Always reports false, whether or not the event was passed on.
            return false
        }
        return false
    }

    fun setIgnoreTouch(ignore: Boolean) {
        ignoreTouch = ignore
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Forward the down event so the sheet starts tracking the gesture
            onTouchEvent(parent, child, event)
        }

        // The result tracks only the flag the host last set, not the event.
        return ignoreTouch
    }
}
