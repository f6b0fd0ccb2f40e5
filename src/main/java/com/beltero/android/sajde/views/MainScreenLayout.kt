/*
 * A ConstraintLayout that records the top system inset it last received and then applies the
 * default inset handling.
 */
package com.beltero.android.sajde.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class MainScreenLayout : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Null until the first fitSystemWindows call; after that it holds the most recent top inset in
     * pixels, and only this class can change it.
     */
    var insetTop: Int? = null
        private set

    override fun fitSystemWindows(insets: Rect): Boolean {
        insetTop = insets.top
        return super.fitSystemWindows(insets)
    }
}
