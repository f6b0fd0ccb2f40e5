package com.beltero.android.sajde.dhikr.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.clipRoundCornersRes

/**
 * Wrapper layout for a popup window: vertical orientation and, when no background
 * is set, a default background with rounded corners.
 */
class PopupWindowLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    init {
        orientation = LinearLayout.VERTICAL

        // A background set in XML or by a style is kept unchanged; only the default one is clipped
        // to rounded corners.
        if (background == null) {
            background = ContextCompat.getDrawable(context, R.drawable.popup_background_white)
            clipRoundCornersRes(R.dimen.quran_popup_window_radius)
        }
    }
}
