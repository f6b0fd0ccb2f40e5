/*
 * A FrameLayout that, when given system window insets, sets the bottom padding of each direct
 * child that is a ViewGroup to the bottom inset and lets that child draw into its padding.
 */
package com.beltero.android.sajde.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children

class FrameScreenLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun fitSystemWindows(insets: Rect): Boolean {
        for (view in children) {
            if (view is ViewGroup) {
                // Only the bottom padding is replaced, so repeated inset passes overwrite the
                // value rather than add to it; children that are not ViewGroups are skipped.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets.bottom)
                view.clipToPadding = false
            }
        }
        // Returning false reports the insets as not consumed, and since super is not called this
        // layout's own padding stays unchanged.
        return false
    }
}
