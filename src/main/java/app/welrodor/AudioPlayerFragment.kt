/*
 * Hosts a three-page name pager with a play-all button that fetches an asset pack before playback
 * can run. onViewCreated binds the player callbacks, builds the pager and tabs, and then
 * subscribes to the view model flows. Those flows set which view is visible, the tab titles, the
 * button state and page highlights. Asset pack states from the check, download and monitor flows
 * all go through handleAssetPackState to an AssetPackStatusHandler, which exists only between
 * onStart and onStop. A name chosen for page 2 goes through applyPageState, which waits for the
 * page fragment to attach if it is not yet added. The binding is valid only between onCreateView
 * and onDestroyView.
 */
package app.welrodor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.TooltipCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ui.base.LinearRecyclerFragment
import app.rendator.RendaTorPagerAdapter
import app.cytedor.asmagame.AsmaGameActivity
import app.ui.binding.RendaTorMainBinding
import app.names3.NamePlaybackViewModel
import app.names3.NamesViewModel
import app.names3.PlayerState
import app.settings.SettingsStore
import assetpack.AssetPackMonitor
import assetpack.AssetPackState
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.beltero.android.sajde.R
import com.beltero.android.sajde.rendator.ui.view.PlaybackViewState
import com.beltero.android.sajde.common.util.fadeOut
import com.beltero.android.sajde.common.util.showInstantly
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.quran2.ui.AssetPackCheckState
import com.beltero.android.sajde.quran2.ui.AssetPackViewModel
import com.beltero.android.sajde.quran2.ui.DownloadState
import com.beltero.android.sajde.quran2.ui.ModuleState
import javax.inject.Inject
import sensor.ShakeDetector
import logging.Logger
import listeners.ViewEventListener

/**
 * Serves as the PlayerCallbacks target for the pager pages and as the ViewEventListener that
 * receives play button states in onEvent.
 */
class AudioPlayerFragment : BaseFragment(), PlayerCallbacks, ViewEventListener {
    companion object

    @Inject
    lateinit var preferences: SettingsStore

    @Inject
    lateinit var shakeDetector: ShakeDetector

    private val tabViewModel: NamesViewModel by viewModels()
    private val playerViewModel: NamePlaybackViewModel by viewModels()
    private val assetPackViewModel: AssetPackViewModel by viewModels()

    private var shakeListener: ShakeDetector.ShakeListener? = null
    private var pagerAdapter: RendaTorPagerAdapter? = null
    private var tabMediator: TabLayoutMediator? = null

    private var cancelDialog: AlertDialog? = null
    /**
     * Set once by startAssetPackLoad and never reset, so attachActivity runs at most once per
     * fragment instance.
     */
    private var dataRequested = false

    private var _binding: RendaTorMainBinding? = null
    /**
     * Throws outside the view lifecycle. Callbacks that may fire after onDestroyView use _binding
     * with safe calls instead.
     */
    val binding: RendaTorMainBinding
        get() = _binding!!

    /**
     * This field and updateRegistration are created in onStart and cleared in onStop. While they
     * are null, handleAssetPackState forwards nothing.
     */
    private var updateListener: AssetPackStatusHandler? = null
    private var updateRegistration: AssetPackMonitor? = null

    private fun observeViewModels() {
        // Each of the three handled states shows exactly one of the spinner, the message text or
        // the content, and hides the other two.
        tabViewModel.namesCheck.observeState {
            when (it) {
                PlayerState.Paused.INSTANCE -> {
                    binding.messageTextView.visibility = View.GONE
                    binding.contentLayout.visibility = View.GONE
                    binding.loadingProgressBar.visibility = View.VISIBLE
                }
                PlayerState.Idle.INSTANCE -> {
                    binding.loadingProgressBar.visibility = View.GONE
                    binding.contentLayout.visibility = View.GONE
                    binding.messageTextView.visibility = View.VISIBLE
                }
                PlayerState.Playing.INSTANCE -> {
                    binding.loadingProgressBar.visibility = View.GONE
                    binding.messageTextView.visibility = View.GONE
                    binding.contentLayout.visibility = View.VISIBLE
                }
            }
        }

        // The tabs are rebuilt only when the count changes. For example, 0 tabs and 3 names
        // rebuilds the mediator and notifies the adapter. Titles are rewritten on every emission,
        // so renames with the same count update the text without a rebuild.
        tabViewModel.namesList.observeState { tabState ->
            if (tabState.names.size != binding.tabLayout.tabCount) {
                setTabsRecreated()
                pagerAdapter?.notifyDataSetChanged()
            }
            tabState.names.forEachIndexed { index, title ->
                binding.tabLayout.getTabAt(index)?.setTabTitle(title)
            }
        }

        // Message and Error return the play button to its initial state, Flag forwards its pack
        // state, and null is skipped.
        assetPackViewModel.getCheckStateFlow().observeState {
            Logger.d("assetPackCheckUiState 1: $it, ${assetPackViewModel.getPackStateFlow().value}")
            if (it == null) return@observeState

            when (it) {
                is AssetPackCheckState.Message -> {
                    Logger.d("AssetPackCheckUiState.AssetPackNotCompleted 1: ${it.message}")
                    binding.playButton.setInitialState()
                }
                is AssetPackCheckState.Error -> {
                    Logger.d("AssetPackCheckUiState.Error 1: ${it.message}")
                    binding.playButton.setInitialState()
                }
                is AssetPackCheckState.Flag -> {
                    Logger.d("AssetPackCheckUiState.State 1")
                    handleAssetPackState(it.value)
                }
            }
        }

        // When the pack becomes Ready, any open cancel dialog is closed. If play-all was
        // requested, playback restarts from position 0 with the current pack state and info.
        assetPackViewModel.getPackStateFlow().observeState {
            Logger.d("assetPackReadyUiState 1: $it")
            if (it == null) return@observeState

            when (it) {
                is ModuleState.Ready -> {
                    cancelDialog?.dismiss()
                    cancelDialog = null
                    if (playerViewModel.isPlayingAll) {
                        playerViewModel.playAllNames(
                            0L, assetPackViewModel.getPackStateFlow().value,
                            assetPackViewModel.getAssetPackInfo(playerViewModel.packName)
                        )
                    }
                }
            }
        }

        // Download states are ignored once the pack is Ready, so a late Loading or Error cannot
        // reset a usable button. Idle is reported to the user as a cancelled download.
        assetPackViewModel.getDownloadStateFlow().observeState {
            Logger.d("assetPackFetchUiState 1: $it, ${assetPackViewModel.getPackStateFlow().value}")
            if (it == null) return@observeState

            if (assetPackViewModel.getPackStateFlow().value is ModuleState.Ready) return@observeState

            when (it) {
                is DownloadState.Loading -> {
                    Logger.d("fetch loading 1")
                    binding.playButton.startLoading()
                }
                is DownloadState.Success -> {
                    Logger.d("fetch success 1")
                    handleAssetPackState(it.assetPackState)
                }
                is DownloadState.Error -> {
                    Logger.d("fetch error 1")
                    binding.playButton.setInitialState()
                    showToast(it.message)
                }
                is DownloadState.Idle -> {
                    Logger.d("fetch cancel 1")
                    binding.playButton.setInitialState()
                    showToast(getString(R.string.download_canceled))
                }
            }
        }

        assetPackViewModel.getObservedStateFlow().observeState {
            Logger.d("assetPackUpdateListenerState 1: $it")
            if (it == null) return@observeState
            handleAssetPackState(it)
        }

        // A true value starts a download of the view model's current pack name. False does
        // nothing.
        playerViewModel.loadingFlow.observeState {
            if (it)
                assetPackViewModel.downloadAssetPack(playerViewModel.packName)
        }

        playerViewModel.progressFlow.observeStateIn(Lifecycle.State.CREATED) {
            if (it == null) return@observeStateIn
            // A negative progress leaves the button unchanged but still updates the list
            // highlight. For example, progress -1 with highlightName 5 only moves the highlight.
            if (it.progress > -1)
                binding.playButton.setProgress(it.progress)
            tabListFragment?.setHighlightName(it.highlightName)
        }

        playerViewModel.errorFlow.observeStateIn(Lifecycle.State.CREATED) {
            if (it == null) return@observeStateIn
            showToast(getString(R.string.quran_extract_error))
            // The toast appears for every error, but the main button is reset only when play-all
            // was running.
            if (it.isPlayingAllNames)
                binding.playButton.setInitialState()
        }

        playerViewModel.completionFlow.observeStateIn(Lifecycle.State.CREATED) {
            if (it == null) return@observeStateIn
            // Only a finished play-all marks the button finished and moves the highlight back to
            // the first name.
            if (it.isPlayingAllNames) {
                binding.playButton.setFinished()
                tabListFragment?.setHighlightName(0)
            }
        }

        // The four combinations split by mode: play-all drives the main button, and single-name
        // playback swaps the icon of the page-2 fragment's button.
        playerViewModel.playbackFlow.observeStateIn(Lifecycle.State.CREATED) {
            if (it == null) return@observeStateIn
            if (it.isPlaying && it.isPlayingAllNames)
                binding.playButton.setPlaying()
            else if (it.isPlaying && !it.isPlayingAllNames)
                playbackFragment?.getPlayButton()?.setImageResource(R.drawable.ic_circle_pause_button)
            else if (!it.isPlaying && it.isPlayingAllNames)
                binding.playButton.setPaused()
            else if (!it.isPlaying && !it.isPlayingAllNames)
                playbackFragment?.getPlayButton()?.setImageResource(R.drawable.ic_circle_play_button)
        }

        // Runs on every view creation, so a fragment that still carries this argument reopens the
        // same name after its view is recreated.
        val openName = arguments?.getInt("EXTRA_OPEN_NAME", -1) ?: -1

        if (openName != -1) {
            openPage(openName)
        }
    }

    // ViewPager2 tags its page fragments as "f" + item id
    private val tabListFragment: TabListFragment?
        get() = childFragmentManager.findFragmentByTag("f0")?.let {
            if (it.isAdded && it is TabListFragment)
                it
            else
                null
        }

    /**
     * Returns the page at index only if it is added and is a LinearRecyclerFragment. Any other
     * fragment gives null.
     */
    private fun getTabFragment(index: Int): LinearRecyclerFragment? {
        return childFragmentManager.findFragmentByTag("f$index")?.let {
            return if (it.isAdded && it is LinearRecyclerFragment)
                it
            else
                null
        }
    }

    private val playbackFragment: NameSelectionHost?
        get() = childFragmentManager.findFragmentByTag("f2")?.let {
            if (it.isAdded && it is NameSelectionHost)
                it
            else
                null
        }

    private fun setupViews() {
        pagerAdapter = RendaTorPagerAdapter(this@AudioPlayerFragment, preferences)

        binding.viewPager.apply {
            adapter = pagerAdapter
            // With three pages and a limit of 2, pages on both sides of any position stay alive,
            // so the "f0" and "f2" lookups find them once they have been created.
            offscreenPageLimit = 2
            registerOnPageChangeCallback(pageChangeCallback)
        }

        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)

        binding.closeButton.setThrottleOnClickListener {
            activity?.finish()
        }

        binding.settingsButton.setThrottleOnClickListener(true) {
            // Shown through the parent's fragment manager, not this fragment's child manager.
            ReminderTimeDialog.show(parentFragmentManager)
        }

        binding.playButton.delegate = this
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The play button is visible only on the first page. It appears at once when returning
            // and fades out on the other pages.
            if (position == 0) _binding?.playButton?.showInstantly()
            else _binding?.playButton?.fadeOut()

            // A pending selection is applied once and then cleared, so later page changes do not
            // apply it again.
            tabViewModel.selectedItem?.let {
                applyPageState(it)
                tabViewModel.selectItem(null)
            }
        }
    }

    /**
     * Index of the most recently reselected tab, or -1 if none. It is consumed and reset when tab
     * 2 is left with no pending selection.
     */
    private var reselectedPosition = -1
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            val selectedTabPosition = binding.tabLayout.selectedTabPosition

            // Only tabs 0 and 1 scroll back to the top when selected.
            if (selectedTabPosition > 1) return

            getTabFragment(selectedTabPosition)?.scrollToTop()
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            // Rebuilds the stored selection from the saved name. Its second flag is true only if
            // tab 1 was the last one reselected.
            if (tab == binding.tabLayout.getTabAt(2) && tabViewModel.selectedItem == null) {
                tabViewModel.selectItem(NameItem(name = preferences.selectedName, reselectedPosition == 1))
                // Relies on selectItem having just stored the item, because selectedItem is read
                // back with a non-null assertion.
                applyPageState(tabViewModel.selectedItem!!)
                tabViewModel.selectItem(null)
                reselectedPosition = -1
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            for (i in 0 until binding.tabLayout.tabCount) {
                if (tab == binding.tabLayout.getTabAt(i)) reselectedPosition = i
            }
        }
    }

    /**
     * The old mediator is detached first so that two mediators never drive the same tab layout.
     * Attaching the new one rebuilds the tabs through bindTabTitle.
     */
    private fun setTabsRecreated() {
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            bindTabTitle(tab, position)
        }
        tabMediator?.attach()
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        val list = tabViewModel.namesList.value

        // A position beyond the names list returns early, leaving the tab with no title text.
        val entryName = list.names.getOrNull(position) ?: return
        tab.setTabTitle(entryName)
    }

    private fun TabLayout.Tab.setTabTitle(title: String) {
        text = title
        // Remove the tooltip from the tab view
        TooltipCompat.setTooltipText(view, null)
    }

    private fun handleAssetPackState(state: AssetPackState) {
        // Pack states can arrive after the view is gone, so they are dropped then.
        if (view == null) return
        updateListener?.handleAssetPackState(state)
    }

    private fun registerUpdateListener() {
        // A new handler and monitor are made on each onStart. The monitor is kept so that onStop
        // can unregister the same instance.
        updateListener = AssetPackStatusHandler(this)
        val listener = AssetPackMonitor(playerViewModel.packName)
        assetPackViewModel.registerStateListener(listener)
        updateRegistration = listener
    }

    private fun unregisterUpdateListener() {
        updateRegistration?.let { assetPackViewModel.unregisterStateListener(it) }
        updateRegistration = null
        updateListener = null
    }

    private fun applyPageState(nameItem: NameItem) {
        // If the page-2 fragment is not added yet, the state is held back. The first
        // NameSelectionHost fragment that attaches receives it through setPendingName, and the
        // listener then removes itself. Other attaching fragments leave it in place, and every
        // such call adds its own listener.
        playbackFragment?.selectName(nameItem) ?: run {
            childFragmentManager.addFragmentOnAttachListener(
                object : FragmentOnAttachListener {

                    override fun onAttachFragment(fragmentManager: FragmentManager, f: Fragment) {
                        (f as? NameSelectionHost)?.let {
                            it.setPendingName(nameItem)
                            childFragmentManager.removeFragmentOnAttachListener(this)
                        }
                    }
                }
            )
        }
    }

    fun openPage(position: Int) {
        // Saves the position as the selected name, jumps to page 2 without animation, and then
        // applies the item with its flag false.
        preferences.selectedName = position
        setPagerCurrentItem(smoothScroll = false)
        applyPageState(NameItem(name = position, false))
    }

    private fun setPagerCurrentItem(smoothScroll: Boolean) {
        // Always targets page 2 and does nothing while no binding exists.
        _binding?.viewPager?.setCurrentItem(2, smoothScroll)
    }

    override fun showCancelDownloadDialog() {
        // Prevents a second dialog from stacking. The reference is cleared only when the pack
        // becomes Ready or the view is destroyed, so isShowing decides.
        if (cancelDialog?.isShowing == true) return

        // Yes deletes the pack for the current pack name. No only closes the dialog.
        cancelDialog = AlertDialog.Builder(requireContext(), R.style.AppTheme_AlertDialog)
            .setMessage(R.string.cancel_downloading)
            .setCancelable(true)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                assetPackViewModel.deleteAssetPack(playerViewModel.packName)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    fun downloadAssetPack(assetPack: String) {
        // Delegates to prepareAssetPack with the given name, not the player's pack name.
        assetPackViewModel.prepareAssetPack(assetPack)
    }

    fun startAssetPackLoad() {
        if (dataRequested) return

        assetPackViewModel.attachActivity(requireActivity())
        dataRequested = true
    }

    override fun setSecondPageActive(isActive: Boolean) {
        // True shows page 1 and false shows page 0, both without animation.
        binding.viewPager.setCurrentItem(if (isActive) 1 else 0, false)
    }

    /**
     * PlaybackState resumes play-all from the last position, LoadingState stops playback with
     * false, and InitialState asks whether to cancel the download. Other values are ignored.
     */
    override fun onEvent(action: PlaybackViewState) {
        if (action == PlaybackViewState.PlaybackState)
            playerViewModel.playAllNames(playerViewModel.lastPosition, assetPackViewModel.getPackStateFlow().value, assetPackViewModel.getAssetPackInfo(playerViewModel.packName))
        else if (action == PlaybackViewState.LoadingState) {
            playerViewModel.stopPlayback(false)
        }
        else if (action == PlaybackViewState.InitialState) {
            showCancelDownloadDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned root itself.
        _binding = RendaTorMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observing, because the observers and openPage use the tab
        // layout, pager and adapter.
        playerViewModel.bindCallbacks()
        setupViews()
        observeViewModels()
    }

    override fun onDestroyView() {
        // Listeners are removed while the binding is still non-null, and _binding is cleared only
        // after super.
        playerViewModel.clearListeners()
        cancelDialog?.dismiss()
        cancelDialog = null
        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
        _binding = null
    }

    override fun getCurrentPage() = binding.viewPager.currentItem

    override fun onPageSelected(position: Int, smoothScroll: Boolean) {
        // Stores the selection for the page-change callback, which applies it to the page-2
        // fragment.
        tabViewModel.selectItem(NameItem(position, smoothScroll))

        // If the adapter does not yet have all three pages, the jump waits for the next onChanged,
        // such as the one from notifyDataSetChanged after the tabs are rebuilt. The observer then
        // removes itself.
        val adapterReady = (pagerAdapter?.itemCount == 3)
        if (!adapterReady) {
            pagerAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    pagerAdapter?.unregisterAdapterDataObserver(this)
                    // The first child of a ViewPager2 is its inner RecyclerView. Its item animator
                    // is turned off before the deferred jump.
                    val basePagerView = _binding?.viewPager?.getChildAt(0) as? RecyclerView
                    basePagerView?.itemAnimator = null
                    setPagerCurrentItem(smoothScroll = true)
                }
            })
        }

        // Runs whether or not the jump is deferred.
        tabViewModel.markFavorite(position)

        if (adapterReady) {
            setPagerCurrentItem(smoothScroll = true)
        }
    }

    override fun onPause() {
        // The detector runs only while the fragment is resumed, so shaking launches the game only
        // then.
        shakeDetector.stop()
        shakeListener = null

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // A new listener is made on each resume because onPause drops the old one.
        shakeListener = object : ShakeDetector.ShakeListener {
            override fun onShake() {
                AsmaGameActivity.launch(this@AudioPlayerFragment)
            }
        }

        shakeDetector.start(shakeListener!!)
    }

    override fun onStart() {
        super.onStart()
        // The monitor and handler are in place before the load is requested, so states from the
        // load reach handleAssetPackState with a handler present.
        registerUpdateListener()
        assetPackViewModel.loadAssetPack(playerViewModel.packName)
    }

    override fun onStop() {
        // Unregisters the monitor and cancels pending pack operations before the fragment stops.
        unregisterUpdateListener()
        assetPackViewModel.cancelOperations()

        super.onStop()
    }
}
