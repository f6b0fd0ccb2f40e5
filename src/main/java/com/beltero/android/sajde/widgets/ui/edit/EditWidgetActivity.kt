/*
 * Shows the home-screen widgets in a swipeable pager, one settings page per widget, or an empty
 * layout when there are none. GalriRelPresenter drives the screen: it is attached in onResume,
 * detached in onPause, and calls back showWidgets or showEmptyState. The activity also passes page
 * selections and saved state to the presenter, so the selected page survives recreation. onCreate
 * marks a restore as pending, and the next showWidgets jumps to the stored page once.
 */
package com.beltero.android.sajde.widgets.ui.edit

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import ui.base.BaseActivity
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.widgets.PrayerTimeWidget
import app.ui.binding.WidgetsHomeScreenPreferencesBinding
import logging.Logger
import app.notify.setStatusBarColor
import galrirel.WidgetEditView
import galrirel.GalriRelPresenter

class EditWidgetActivity : BaseActivity(), ViewPager.OnPageChangeListener, WidgetEditView {
    private var pagerAdapter: GalriRelAdapter? = null
    private lateinit var binding: WidgetsHomeScreenPreferencesBinding
    /**
     * Holds the selected page and the pending-restore flag; it is created with the activity, so it
     * lives only as long as this instance.
     */
    private val pageState = GalriRelPresenter()

    override fun finish() {
        super.finish()
        overridePendingTransition(0, AppUtils.getExitAnimation())
    }

    override fun getViewContext(): Context = this

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun showEmptyState() {
        Logger.log("canceled")
        binding.pageIndicator.visibility = View.GONE
        binding.widgetViewPager.visibility = View.GONE
        binding.emptyLayout.visibility = View.VISIBLE
    }

    override fun showWidgets(widgets: List<PrayerTimeWidget>) {
        Logger.log("updatePager $widgets")
        binding.emptyLayout.visibility = View.GONE
        binding.widgetViewPager.visibility = View.VISIBLE

        val params = binding.widgetViewPager.layoutParams as ViewGroup.MarginLayoutParams
        // With several widgets the page indicator is shown above the pager, so the top margin is
        // 27 dp; a single widget hides the indicator and uses 7 dp.
        params.topMargin = AppUtils.dpToPx(if (widgets.size > 1) 27.toDouble() else 7.toDouble())
        binding.widgetViewPager.layoutParams = params

        binding.pageIndicator.visibility = (if (widgets.size > 1) View.VISIBLE else View.GONE)

        pagerAdapter?.setWidgets(widgets)

        // Only the first update after recreation jumps to the saved page, without animation; the
        // flag is then cleared, so later updates do not move the pager.
        if (pageState.updating) {
            binding.widgetViewPager.setCurrentItem(pageState.currentPage, false)
            pageState.updating = false
        }

        binding.pageIndicator.setCurrentItem(pageState.currentPage)
    }

    override fun onPageSelected(position: Int) {
        pageState.onPageSelected(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WidgetsHomeScreenPreferencesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.setStatusBarColor(this, R.color.preferences_status_bar, true)

        binding.includedLayout.btnActionLeft.setThrottleOnClickListener {
            this.onBackPressed()
        }

        binding.includedLayout.btnActionRight.visibility = View.INVISIBLE

        binding.includedLayout.title.text = getString(R.string.widgets_home_screen)

        // Reads the saved page back, if there is one, before the pager is built.
        pageState.restoreState(savedInstanceState, null)

        pagerAdapter = GalriRelAdapter(supportFragmentManager)
        binding.widgetViewPager.adapter = pagerAdapter
        binding.widgetViewPager.addOnPageChangeListener(this)
        binding.pageIndicator.setViewPager(binding.widgetViewPager)

        // Only on recreation; a fresh launch never jumps to a stored page.
        if (savedInstanceState != null) {
            pageState.updating = true
        }
    }

    override fun onPause() {
        // Detaching before super.onPause pairs with attaching in onResume, so the presenter is
        // attached only while the activity is resumed.
        pageState.onDetach()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        pageState.onViewAttached(this, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pageState.saveState(outState)
    }

    /**
     * Builds a new fragment per widget on every setWidgets call; because getItemPosition returns
     * POSITION_NONE, every existing page is dropped and recreated from the new list.
     */
    class GalriRelAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private var widgets: List<WidgetEditFragment> = emptyList()

        override fun getCount(): Int {
            return widgets.size
        }

        // Makes the pager recreate its pages whenever the data set changes
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        override fun getItem(position: Int): WidgetEditFragment {
            return widgets[position]
        }

        fun setWidgets(value: List<PrayerTimeWidget>) {
            widgets = value.map { WidgetEditFragment.newInstance(it) }
            notifyDataSetChanged()
        }
    }
}
