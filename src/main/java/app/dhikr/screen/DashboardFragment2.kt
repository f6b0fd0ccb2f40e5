/*
 * Hosts a ViewPager2 of dhikr pages with a linked TabLayout, and keeps the pager position in step
 * with the page flow from DhikrViewModel. Navigation requests arrive through the DhikrScreen and
 * ScreenListener overrides. Each one sets a list mode and asks the view model to open content, and
 * the page flow emitted in response then moves the pager. pageChangeCallback.userScrolling is the
 * shared flag that decides whether a page change animates and whether it is reported back to the
 * view model. setupViews wires the views after onCreateView, onDestroyView unwires them before the
 * binding is cleared, and sync runs only between onStart and onStop.
 */
package app.dhikr.screen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.welrodor.RendaTorShareFragment
import app.dhikr.DhikrTab
import app.dhikr.DhikrCategoryType
import app.dhikr.adapter.DhikrPagerAdapter
import app.audio.DhikrViewModel
import app.audio.NavigateToPage
import app.audio.SettingsViewModel
import app.audio.TabListState
import app.ui.binding.DhikrBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.beltero.android.sajde.R
import com.beltero.android.sajde.dpToPx
import com.beltero.android.sajde.common.util.fadeIn
import com.beltero.android.sajde.common.util.fadeOut
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import settings.prefs.AppPreferences
import ui.base.LinearRecyclerFragment
import ui.popup.ReadingSettingsPopup
import ui.popup.ZikrIntroPopup
import logging.Logger

@AndroidEntryPoint
class DashboardFragment2 : HiltViewInjectorFragment(), DhikrScreen, ScreenListener {

    @Inject lateinit var preferences: AppPreferences

    /**
     * Non-null only from onCreateView until the end of onDestroyView; requireBinding throws
     * outside that window.
     */
    private var binding: DhikrBinding? = null

    private val dashboardViewModel: DhikrViewModel by viewModels()
    private val sharedViewModel: SettingsViewModel by viewModels()

    private var pagerAdapter: DhikrPagerAdapter? = null
    /**
     * Every registered listener is called each time the pager comes to rest.
     */
    private val listeners = ArrayList<ClickListener>()

    private var settingsTooltip: ReadingSettingsPopup? = null
    private var introTooltip: ZikrIntroPopup? = null
    private var introRunnable: Runnable? = null

    /**
     * Enabled from creation, and registered in onAttach with this fragment as lifecycle owner, so
     * it receives back presses only while the fragment is started.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBack()
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // True while the user drags or the pager settles, or after a navigation method sets it. It
        // is cleared after each page selection.
        var userScrolling = false

        // Listeners are notified on idle before the flag is recomputed. Idle itself sets the flag
        // to false.
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_IDLE)
                listeners.forEach { it.onClick() }
            userScrolling = state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_SETTLING
        }

        // Reports the page only when the flag is set, so a selection that came from updatePage
        // with the flag clear is not sent back to the view model.
        override fun onPageSelected(position: Int) {
            if (userScrolling)
                dashboardViewModel.setCurrentPage(position)

            userScrolling = false
        }
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {

        // Tapping the already selected tab while nothing scrolls sends that page to the top. This
        // happens only if the page exists and is a LinearRecyclerFragment.
        override fun onTabReselected(tab: TabLayout.Tab) {
            if (!pageChangeCallback.userScrolling) {
                val i = requireBinding().tabLayout.selectedTabPosition
                findPageFragment(i)?.let {
                    if (it is LinearRecyclerFragment) it.scrollToTop()
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabSelected(tab: TabLayout.Tab) {}
    }

    // Opens the dhikr passed in the arguments when the dhikr page is added
    private val fragmentCallback = object : FragmentStateAdapter.FragmentTransactionCallback() {
        // An id of -1, or missing arguments, means nothing to open. Otherwise the jamaat flag
        // chooses bindItem over updateItem, both on the DASHBOARD tab.
        override fun onFragmentPreAdded(fragment: Fragment): FragmentStateAdapter.FragmentTransactionCallback.OnPostEventListener {
            if (fragment is DhikrFragment) {
                val id = arguments?.getInt("EXTRA_OPEN_DHIKR_ID", -1) ?: -1
                val isJamaat = arguments?.getBoolean("EXTRA_OPEN_IS_JAMAAT_DHIKR", false) ?: false
                if (id != -1) {
                    pageChangeCallback.userScrolling = false
                    if (isJamaat)
                        bindItem(id, DhikrTab.DASHBOARD)
                    else updateItem(id, DhikrTab.DASHBOARD)
                }
            }
            return super.onFragmentPreAdded(fragment)
        }
    }

    private fun observeViewModels() {
        // The settings and theme from the shared model are forwarded into the dashboard model, and
        // content changes rebuild the tabs.
        dashboardViewModel.getPageStateFlow().collectWithViewLifecycle(Lifecycle.State.CREATED, ::updatePage)
        dashboardViewModel.getContentFlow().collectWithViewLifecycle(block = ::onTabsChanged)
        sharedViewModel.settingsFlow.collectWithViewLifecycle(Lifecycle.State.CREATED, dashboardViewModel::setSettings)
        sharedViewModel.themeFlow.collectWithViewLifecycle(Lifecycle.State.CREATED, dashboardViewModel::setTheme)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Binding the callback to this fragment's lifecycle lets the dispatcher drop it when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DhikrBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModels()
    }

    override fun onStart() {
        super.onStart()
        // Paired with stopSync in onStop, so syncing runs only while the fragment is visible.
        dashboardViewModel.startSyncNow()
    }

    override fun onStop() {
        dashboardViewModel.stopSync()
        super.onStop()
    }

    override fun onDestroyView() {

        // The teardown mirrors setupViews. It must run before binding is nulled, because
        // requireBinding would throw afterwards. removeCallbacks also cancels an intro still
        // waiting from reset.
        pagerAdapter?.unregisterFragmentTransactionCallback(fragmentCallback)
        requireBinding().tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        requireBinding().root.removeCallbacks(introRunnable)
        introRunnable = null
        requireBinding().viewPager.unregisterOnPageChangeCallback(pageChangeCallback)

        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        requireBinding().tabLayout.addOnTabSelectedListener(tabSelectedListener)

        // Attach pager to viewpager2
        pagerAdapter = DhikrPagerAdapter(this, preferences).also {
            it.registerFragmentTransactionCallback(fragmentCallback)
        }

        requireBinding().viewPager.apply {
            adapter = pagerAdapter
            // Up to three pages on each side of the current one stay created, which lets
            // findPageFragment reach nearby pages.
            offscreenPageLimit = 3
            registerOnPageChangeCallback(pageChangeCallback)
        }

        requireBinding().closeButton.setThrottleOnClickListener {
            close()
        }

        // The popup is built once per view. Each click on the settings button passes the current
        // top inset of the padding layout to it.
        settingsTooltip = ReadingSettingsPopup(requireActivity(), sharedViewModel)
            .setAnchor(requireBinding().settingsButton)
            .setPosition(1)
            .setHorizontalMode(0)
            .setOffsetY(dpToPx(8.0))
            .build() as ReadingSettingsPopup

        requireBinding().settingsButton.setThrottleOnClickListener(haptic = true) {
            settingsTooltip?.applyOffsets(requireBinding().constraintLayoutPadding.insetTop)
        }

        // Link tabs with viewpager2
        TabLayoutMediator(requireBinding().tabLayout, requireBinding().viewPager) { _, _ ->
        }.attach()
    }

    /**
     * Back is handled in order. First, a RendaTorShareFragment at the bottom of the child back
     * stack is popped, inclusively since flag 1 is POP_BACK_STACK_INCLUSIVE. Next, the activity
     * finishes if page 0 is showing. Otherwise the pager jumps to the page of the current screen,
     * or to page 0 if it is already there.
     */
    private fun handleBack() {
        if (childFragmentManager.backStackEntryCount > 0 && childFragmentManager.getBackStackEntryAt(0).name == RendaTorShareFragment::class.java.name) {
            childFragmentManager.popBackStackImmediate(RendaTorShareFragment::class.java.name, 1)
            return
        }

        if (requireBinding().viewPager.currentItem == 0) {
            close()
            return
        }
        // Setting the flag makes onPageSelected report the new page to the view model.
        pageChangeCallback.userScrolling = true

        // For example, with CATEGORY while on page 3, goTo is 1 and the pager moves to 1. With
        // FAVORITE while on page 2, goTo equals currentItem, so the pager moves to 0.
        val goTo = when (dashboardViewModel.getCurrentScreen()) {
            DhikrTab.DASHBOARD -> 0
            DhikrTab.CATEGORY -> 1
            DhikrTab.FAVORITE -> 2
        }

        when (goTo) {
            requireBinding().viewPager.currentItem ->
                requireBinding().viewPager.currentItem = 0
            else -> requireBinding().viewPager.currentItem = goTo
        }
    }

    /**
     * Resets to the category list mode with no id, then opens favorites.
     */
    override fun refresh() {
        pageChangeCallback.userScrolling = true
        Logger.log("0openCategory: favorites")
        dashboardViewModel.setListMode(DhikrCategoryType.CATEGORY, null)
        dashboardViewModel.openFavorites()
    }

    /**
     * The flag set by the navigation methods makes this move animate. Only page 3 shows the
     * settings button.
     */
    private fun updatePage(data: NavigateToPage) {
        requireBinding().viewPager.setCurrentItem(data.page, pageChangeCallback.userScrolling)
        if (data.page == 3)
            requireBinding().settingsButton.fadeIn()
        else requireBinding().settingsButton.fadeOut(false)
    }

    override fun relayoutIntro() {
        introTooltip?.relayoutContent()
    }

    /**
     * Same flow as refresh, but opens the given category.
     */
    override fun setCounter(categoryId: Int) {
        pageChangeCallback.userScrolling = true
        Logger.log("0openCategory: $categoryId")
        dashboardViewModel.setListMode(DhikrCategoryType.CATEGORY, null)
        dashboardViewModel.openCategory(categoryId)
    }

    /**
     * The FAVORITE tab uses the FAVORITE list mode and clears favorites before opening. Every
     * other tab uses the CATEGORY mode.
     */
    override fun updateItem(id: Int, tab: DhikrTab) {
        pageChangeCallback.userScrolling = true
        Logger.log("openDhikr: $id, $tab")
        dashboardViewModel.setListMode(if (tab == DhikrTab.FAVORITE) DhikrCategoryType.FAVORITE else DhikrCategoryType.CATEGORY, id)
        if (tab == DhikrTab.FAVORITE) dashboardViewModel.clearFavorites()
        dashboardViewModel.openContent(tab)
    }

    /**
     * Always uses the JAMAAT list mode, whatever the tab.
     */
    override fun bindItem(id: Int, tab: DhikrTab) {
        pageChangeCallback.userScrolling = true
        Logger.log("openJamaatDhikr: $id, $tab")
        dashboardViewModel.setListMode(DhikrCategoryType.JAMAAT, id)
        dashboardViewModel.openContent(tab)
    }

    override fun hideProgress() {
        requireBinding().loadingProgressBar.isVisible = false
    }

    override fun showProgress() {
        requireBinding().loadingProgressBar.isVisible = true
    }

    /**
     * Reports whether the loading bar is currently shown.
     */
    override fun isEnabled(): Boolean {
        return requireBinding().loadingProgressBar.isVisible
    }

    /**
     * No intro while the counter is enabled. Otherwise it is scheduled 1250 ms later on the root
     * view, and the runnable is kept so onDestroyView can cancel it.
     */
    override fun reset() {
        if (dashboardViewModel.isCounterEnabled()) return
        introRunnable = Runnable {
            showIntro()
        }
        requireBinding().root.postDelayed(introRunnable, 1250)
    }

    private fun showIntro() {

        // Once the fragment is detached there is no activity, so no popup is built.
        val context = activity ?: return

        introTooltip = ZikrIntroPopup(context, R.layout.popup_box_intro)
            .setAnchor(requireBinding().settingsButton)
            .setPosition(4)
            .setHorizontalMode(0)
            .setOffsetX(0)
            .setOffsetY(resources.getDimensionPixelSize(R.dimen.zikr_intro_popup_navigation_side_padding) * -1)
            .setAttached(true)
            .build() as ZikrIntroPopup

        // Called with null, unlike the settings popup, which receives an inset.
        introTooltip?.applyOffsets(null)
    }

    override fun addListener(listener: ClickListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ClickListener) {
        listeners.remove(listener)
    }

    override fun showError() {
        pageChangeCallback.userScrolling = true
        Logger.log("0openCategory: all")
        dashboardViewModel.setListMode(DhikrCategoryType.CATEGORY, null)
        dashboardViewModel.openCategory(null)
    }

    override fun close() {
        activity?.finish()
    }

    /**
     * True only while the pager is idle, so not while it is dragging or settling.
     */
    override fun hasNext(): Boolean {
        return requireBinding().viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE
    }

    /**
     * Finds a page by the "f" + item id tag that FragmentStateAdapter gives its fragments. It
     * returns null for pages not created or not added.
     */
    private fun findPageFragment(position: Int): Fragment? {
        val fragment = childFragmentManager.findFragmentByTag("f" + position)
        return if (fragment == null || !fragment.isAdded) null
        else fragment
    }

    /**
     * Besides closing the intro, this refreshes every child fragment that is a DashboardFragment.
     */
    override fun dismissPopups() {

        // Clear tooltip instance
        introTooltip?.dismiss()

        for (fragment in childFragmentManager.fragments)
            if (fragment is DashboardFragment)
                fragment.refresh()
    }

    private fun requireBinding(): DhikrBinding = binding!!

    /**
     * When a fourth tab is present and visible while only three tabs exist, items 2 and 3 are
     * marked changed, since notifyItemRangeChanged(2, 2) covers positions 2 and 3. The tabs are
     * updated afterwards.
     */
    private fun onTabsChanged(tabs: TabListState) {
        val selectable = tabs.items.getOrNull(3)
        if (selectable?.isVisible == true && requireBinding().tabLayout.tabCount == 3)
            pagerAdapter?.notifyItemRangeChanged(2, 2)
        updateTabs(tabs)
    }

    /**
     * Items without a matching tab are skipped. Visible items get label mode 1 (labeled) and 12 dp
     * of horizontal padding. Hidden items get mode 0 and no horizontal padding. Each tab's tooltip
     * is cleared.
     */
    private fun updateTabs(tabs: TabListState) {
        val padding = dpToPx(12.0)
        for ((i, tab) in tabs.items.withIndex()) {
            val tabPage = requireBinding().tabLayout.getTabAt(i) ?: continue
            tabPage.setText(tab.title)
            tabPage.setTabLabelVisibility(if (tab.isVisible) 1 else 0)
            tabPage.view.setPadding(if (tab.isVisible) padding else 0, tabPage.view.paddingTop, if (tab.isVisible) padding else 0, tabPage.view.paddingBottom)
            TooltipCompat.setTooltipText(tabPage.view, null)
        }
    }

    companion object
}
