package com.beltero.android.sajde.views.popup

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * Container of a popup box. While parentScrollAble is false it keeps its parent from taking over
 * touches, so swipes stay inside the popup.
 */
class PopupContainerLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var parentScrollAble = false

    /** Cap on the measured height; 0 means none. */
    var maxHeight = 0
        set(value) {
            field = value
            requestLayout()
        }

    private var callback: (() -> Unit)? = null

    /** Runs once, after the next layout pass. */
    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val spec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, spec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        callback?.let {
            callback = null
            it()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        parent?.requestDisallowInterceptTouchEvent(!parentScrollAble)
        return super.dispatchTouchEvent(ev)
    }
}
