/*
 * Replaces each tab of a tab layout with a custom view styled from the hosting ReadActivity's
 * color settings. setup stores the titles and calls refreshTabs, which asks createTab for one view
 * per existing tab. The tabs must therefore already exist before setup runs, and titles needs an
 * entry for every tab. The first tab is built active.
 */
package com.beltero.android.sajde.quran.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.beltero.android.sajde.quran.ReadActivity
import com.beltero.android.sajde.views.tabs.BaseTabLayout
import com.beltero.android.sajde.views.tabs.FirstTab
import com.beltero.android.sajde.views.tabs.LastTab
import com.beltero.android.sajde.views.tabs.MiddleTab
import com.beltero.android.sajde.views.tabs.TabView

class DrawerTab : BaseTabLayout {

    private lateinit var readActivity: ReadActivity
    private var titles: List<String> = arrayListOf()

    /**
     * Both constructors cast the context to ReadActivity, so inflating this view in any other
     * context throws ClassCastException.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr)  {
        this.readActivity = context as ReadActivity
        this.titles = arrayListOf()
    }

    constructor(context: Context, attr : AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        this.readActivity = context as ReadActivity
        this.titles = arrayListOf()
    }

    private fun refreshTabs() {

        val tabCount = this.tabCount

        for(index in 0 until tabCount) {
            val tab = this.getTabAt(index)
            tab?.customView = createTab(index, this.titles)
        }

        // Child 0 of the layout is taken as the strip that holds the tab views, so its own child
        // count drives this loop rather than tabCount.
        val tabStrip = this.getChildAt(0) as ViewGroup
        val tabCountAgain = tabStrip.childCount

        // Drop the default background of every tab view
        for(index in 0 until tabCountAgain) {
            tabStrip.getChildAt(index).background = null
        }
    }

    override fun createTab(position: Int, titles: List<String>): View {

        var tab: TabView? = null

        // With three titles, position 0 gives FirstTab, 2 gives LastTab and 1 gives MiddleTab;
        // position 0 takes precedence even when it is also the last index.
        if (position == 0) {
            tab = FirstTab(context)
            (tab as FirstTab).setActive(true)
        } else if (position == titles.size - 1) {
            tab = LastTab(context)
        } else {
            tab = MiddleTab(context)
        }

        tab.setStrokeWidth(strokeWidth)
        tab.setCornerRadius(cornerRadius)

        val colorSettings = readActivity.viewModel.colorSettingsObj

        // The tab text color fills both of the last two color slots.
        tab.setColors(
                androidx.core.content.ContextCompat.getColor(readActivity, colorSettings.getTabBackgroundColor()),
                androidx.core.content.ContextCompat.getColor(readActivity, colorSettings.getTabSelectedBackgroundColor()),
                androidx.core.content.ContextCompat.getColor(readActivity, colorSettings.getTabTextColor()),
                androidx.core.content.ContextCompat.getColor(readActivity, colorSettings.getTabTextColor()))

        tab!!.setTitle(titles[position])
        tab.setTypeface(typeface)
        tab.setBackground(androidx.core.content.ContextCompat.getDrawable(readActivity, colorSettings.getTabDrawable()))

        return tab.view
    }

    override fun setup(titles: List<String>) {

        // Fewer than two titles are rejected before any state changes, so the previous titles are
        // kept.
        if (titles.size <= 1) {
            throw IllegalArgumentException("You need at least two tabs")
        }

        this.titles = titles
        this.refreshTabs()

    }

}
