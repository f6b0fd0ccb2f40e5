package com.beltero.android.sajde.preferences.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.beltero.android.sajde.R

/** Root layout for preferences screens; falls back to the preferences background color when no background is set. */
class PreferenceRootLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // Init runs after FrameLayout's constructor has applied XML and style attributes, so an
        // explicit background always wins over this default.
        if (background == null) {
            background = ColorDrawable(
                ContextCompat.getColor(context, R.color.preferences_background),
            )
        }
    }
}
