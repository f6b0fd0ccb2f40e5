/*
 * Styles the alphabet-index fast-scroll RecyclerView from the index library. Every constructor
 * calls setupIndexBar, which turns on highlighted text, hides the stroke and preview, and sets the
 * bar's transparency, margin, bold typeface and text colour. setIndexBarColor sets the normal and
 * highlighted text to one value.
 */
package com.beltero.android.sajde.quran.views

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

class JuzRecyclerView : IndexFastScrollRecyclerView {

    constructor(context: Context) : super(context) {
        setupIndexBar(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setupIndexBar(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        setupIndexBar(context)
    }

    private fun setupIndexBar(context: Context) {
        setIndexBarHighLightTextVisibility(true)
        setIndexBarTransparentValue(0.0f)
        setIndexBarStrokeVisibility(false)
        // Landscape gets the smaller margin.
        setIndexbarMargin(if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 14.0f else 40.0f)
        val roboto = AppUtils.loadFont(context, R.font.roboto_bold)
        // If the font fails to load, no typeface is set and the library's own stays.
        roboto?.let { setTypeface(it) }
        setPreviewVisibility(false)
        setIndexBarColor(R.color.quran_surahs_fast_scroll_white)
    }

    /**
     * Gives normal and highlighted index text the same colour.
     */
    fun setIndexBarColor(indexBarColor: Int) {
        setIndexBarTextColor(indexBarColor)
        setIndexbarHighLightTextColor(indexBarColor)
    }
}
