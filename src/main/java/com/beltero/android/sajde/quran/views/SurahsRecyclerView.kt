/*
 * Sets up an alphabet fast-scroll RecyclerView inside a ReadActivity, with index bar text colors
 * taken from the activity's color settings.
 */
package com.beltero.android.sajde.quran.views

import android.content.Context
import android.util.AttributeSet
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.quran.ReadActivity
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

class SurahsRecyclerView: IndexFastScrollRecyclerView {

    lateinit var readActivity: ReadActivity

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * All three constructors share this step. The cast throws unless the context is a
     * ReadActivity, and a font that fails to load leaves the library's typeface in place.
     */
    private fun init(context: Context) {
        readActivity = context as ReadActivity

        setIndexBarHighLightTextVisibility(true)
        setIndexBarTransparentValue(0f)
        AppUtils.loadFont(context, R.font.roboto_bold)?.let { setTypeface(it) }
        setPreviewVisibility(false)

        updateIndexBarColors()
    }

    /**
     * Reads the current color settings on each call, so calling it again reapplies them; normal
     * and highlighted index text get the same color.
     */
    fun updateIndexBarColors() {
        val colorSettings = readActivity.viewModel.colorSettingsObj
        setIndexBarTextColor(colorSettings.getIndexBarTextColor())
        setIndexbarHighLightTextColor(readActivity.viewModel.colorSettingsObj.getIndexBarTextColor())
    }

}
