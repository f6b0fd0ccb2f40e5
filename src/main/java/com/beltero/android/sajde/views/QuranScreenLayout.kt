/*
 * A DrawerLayout that is always laid out left to right and, when it receives system insets, sets
 * the bottom margin of the child with id bottomPanel to the bottom inset.
 */
package com.beltero.android.sajde.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import com.beltero.android.sajde.R

class QuranScreenLayout : DrawerLayout {
    private var topPanel: View? = null
    private var bottomPanel: View? = null
    private var bottomPanelParams: ViewGroup.MarginLayoutParams? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    override fun fitSystemWindows(insets: Rect): Boolean {
        // The views are looked up on the first call, and again on any later call while one of them
        // is still null, for example before the content is inflated.
        if (topPanel == null || bottomPanel == null || bottomPanelParams == null) {
            topPanel = findViewById(R.id.topPanel)
            bottomPanel = findViewById(R.id.bottomPanel)
            bottomPanelParams = bottomPanel?.layoutParams as? ViewGroup.MarginLayoutParams
        }

        // The left, top and right margins are set to zero, replacing whatever the layout file gave
        // them.
        bottomPanelParams?.setMargins(0, 0, 0, insets.bottom)

        // Returns false so the insets are not reported as consumed; super is not called.
        return false
    }
}
