/*
 * A compact label that styles itself as a single-line, centered, all-caps white badge with a
 * drawable background and shows the new_feature string. All three constructors run the same
 * styling steps after super, so any settings that come from XML attributes or a style are
 * overwritten by these values. Because the setup is repeated in each constructor, a change to the
 * badge's look has to be made in all three.
 */
package com.beltero.android.sajde.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.beltero.android.sajde.R
import com.beltero.android.sajde.dpToPx
import logging.Logger

/**
 * Text size in sp, so it follows the user's font scale setting.
 */
private const val NEW_FEATURE_TEXT_SIZE = 10f

/**
 * Applied as letterSpacing, which is measured in ems, so 0.07 widens the advance of each character
 * by 7% of the text size.
 */
private const val ROBOTO_MEDIUM_TEXT_SIZE = 0.07f

/**
 * Padding values in dp, turned into pixels by dpToPx each time a view is constructed.
 */
private const val NEW_FEATURE_TEXT_PADDING_HORIZONTAL = 5.0

private const val NEW_FEATURE_TEXT_PADDING_VERTICAL = 2.0

class NewTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        background = ContextCompat.getDrawable(getContext(), R.drawable.bg_quick_action_main_page_new)
        maxLines = 1
        // One ellipsized line keeps the badge a single row high, however long the translated
        // string is.
        ellipsize = TextUtils.TruncateAt.END
        letterSpacing = ROBOTO_MEDIUM_TEXT_SIZE
        isAllCaps = true
        // getFont throws Resources.NotFoundException when the font resource cannot be loaded; the
        // error is logged and the default typeface stays in place.
        try {
            val robotoMedium = ResourcesCompat.getFont(context, R.font.roboto_medium)
            if (robotoMedium != null) {
                typeface = robotoMedium
            }
        } catch (e: Resources.NotFoundException) {
            Logger.d(e)
        }
        gravity = Gravity.CENTER
        val horizontal = NEW_FEATURE_TEXT_PADDING_HORIZONTAL.dpToPx()
        val vertical = NEW_FEATURE_TEXT_PADDING_VERTICAL.dpToPx()
        setPadding(horizontal, vertical, horizontal, vertical)
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, NEW_FEATURE_TEXT_SIZE)
        setText(R.string.new_feature)
    }

    /**
     * Same styling as the one-argument constructor, run after super has applied the XML
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        background = ContextCompat.getDrawable(getContext(), R.drawable.bg_quick_action_main_page_new)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        letterSpacing = ROBOTO_MEDIUM_TEXT_SIZE
        isAllCaps = true
        try {
            val robotoMedium = ResourcesCompat.getFont(context, R.font.roboto_medium)
            if (robotoMedium != null) {
                typeface = robotoMedium
            }
        } catch (e: Resources.NotFoundException) {
            Logger.d(e)
        }
        gravity = Gravity.CENTER
        val horizontal = NEW_FEATURE_TEXT_PADDING_HORIZONTAL.dpToPx()
        val vertical = NEW_FEATURE_TEXT_PADDING_VERTICAL.dpToPx()
        setPadding(horizontal, vertical, horizontal, vertical)
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, NEW_FEATURE_TEXT_SIZE)
        setText(R.string.new_feature)
    }

    /**
     * Same styling again, run after super has applied the attributes and the default style
     * attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        background = ContextCompat.getDrawable(getContext(), R.drawable.bg_quick_action_main_page_new)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        letterSpacing = ROBOTO_MEDIUM_TEXT_SIZE
        isAllCaps = true
        try {
            val robotoMedium = ResourcesCompat.getFont(context, R.font.roboto_medium)
            if (robotoMedium != null) {
                typeface = robotoMedium
            }
        } catch (e: Resources.NotFoundException) {
            Logger.d(e)
        }
        gravity = Gravity.CENTER
        val horizontal = NEW_FEATURE_TEXT_PADDING_HORIZONTAL.dpToPx()
        val vertical = NEW_FEATURE_TEXT_PADDING_VERTICAL.dpToPx()
        setPadding(horizontal, vertical, horizontal, vertical)
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, NEW_FEATURE_TEXT_SIZE)
        setText(R.string.new_feature)
    }
}
