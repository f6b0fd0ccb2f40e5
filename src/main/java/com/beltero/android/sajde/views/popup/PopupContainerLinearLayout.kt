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

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        parent?.requestDisallowInterceptTouchEvent(!parentScrollAble)
        return super.dispatchTouchEvent(ev)
    }
}
