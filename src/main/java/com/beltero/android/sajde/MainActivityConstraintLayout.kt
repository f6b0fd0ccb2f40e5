/*
 * A ConstraintLayout that stores the top system-window inset each time fitSystemWindows runs and
 * exposes it through getInsetTop, while the superclass still handles the insets.
 */
package com.beltero.android.sajde

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class MainActivityConstraintLayout : ConstraintLayout {

    /**
     * Null until the first fitSystemWindows call, so callers must handle null before insets
     * arrive.
     */
    private var insetTop: Int? = null

    fun getInsetTop() = insetTop

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The four-argument superclass constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun fitSystemWindows(insets: Rect): Boolean {
        insetTop = insets.top
        // Returning the superclass result keeps the normal consumption and padding behaviour.
        return super.fitSystemWindows(insets)
    }
}
