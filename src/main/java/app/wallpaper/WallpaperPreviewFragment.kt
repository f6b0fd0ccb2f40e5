/*
 * Shows a full-screen pager of wallpapers that opens at the entry picked in a list, using a
 * postponed shared-element enter transition. Items flow from the detail view model's ui state into
 * the adapter, and every non-empty insert makes the pager jump to the state's current page. When
 * the selected page's holder finishes loading, the enter transition set is filled and started.
 * Page selections are only reported after that transition ends or is cancelled; each reported
 * position goes to both view models and appears as "n / total". Apply and save clicks go to the
 * view model, whose events open the paywall, ask for write permission, or apply or save and then
 * post a fragment result and pop the back stack.
 */
package app.wallpaper

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionSet
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.viewpager2.widget.ViewPager2
import app.anim.EnterInterpolator
import app.device.DeviceTier
import logging.Logger
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import app.notify.PermissionHelper
import app.paywall.PaywallContract
import app.paywall.PaywallContract.Companion.launchPaywall
import app.storage2.ImageSaver
import app.storage2.CytedorStorage
import app.transitions.ViewTransition
import app.ui.binding.WallpaperPagerBinding
import app.wallpaper.ui.WallpaperAdapter
import app.wallpaper.ui.WallpaperViewHolder
import app.wallpaper.gallery.WallpaperDetailViewModel
import app.wallpaper.gallery.WallpaperDetailViewModel.DetailEvent.ShowApply
import app.wallpaper.gallery.WallpaperDetailViewModel.DetailEvent.ShowDownload
import app.wallpaper.gallery.WallpaperDetailViewModel.DetailEvent.ShowPaywall
import app.wallpaper.gallery.WallpaperDetailViewModel.DetailEvent.ShowSetWallpaper
import app.wallpaper.gallery.WallpaperViewModel
import app.wallpaper2.Wallpaper
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.fadeIn
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import ui.base.collectInLifecycle
import wallpaper.WallpaperDrawableFactory
import java.util.concurrent.atomic.AtomicBoolean

class WallpaperPreviewFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {

    lateinit var appSettings: ImageSaver

    lateinit var preferences: CytedorStorage

    lateinit var bgManager: WallpaperDrawableFactory

    lateinit var sharedConfig: DeviceTier

    private var _binding: WallpaperPagerBinding? = null

    /**
     * Throws between onDestroyView and the next onCreateView, because _binding is null then;
     * syncCurrentPage checks _binding before using this.
     */
    private val binding: WallpaperPagerBinding
        get() = _binding!!

    /**
     * Assigned in setupViews, so a ShowPaywall event handled before then launches nothing through
     * the safe call.
     */
    private var paywallLauncher: ActivityResultLauncher<Intent>? = null

    private val viewModel: WallpaperDetailViewModel by viewModels()

    /**
     * Activity-scoped, so selectedItemIndex is shared beyond this fragment; it decides which page
     * may start the enter transition and which holder supplies the shared elements.
     */
    private val pagerViewModel: WallpaperViewModel by activityViewModels()

    /**
     * Reset in onCreateView and set by the first matching onItemLoaded, so the enter set is filled
     * and started at most once per view.
     */
    private val enterStarted = AtomicBoolean()
    /**
     * False while the enter transition runs; set true when it ends or is cancelled, when no shared
     * elements map, or when the view is restored from saved state.
     */
    private var transitionDone = false

    private val transitionListener = object : Transition.TransitionListener {
        override fun onTransitionStart(transition: Transition) {
            transitionDone = false
        }

        override fun onTransitionEnd(transition: Transition) {
            // End and cancel share this guard, so the current page is reported only once even if
            // both callbacks fire.
            if (!transitionDone) {
                syncCurrentPage()
            }
            transitionDone = true
        }

        override fun onTransitionCancel(transition: Transition) {
            if (!transitionDone) {
                syncCurrentPage()
            }
            transitionDone = true
        }

        override fun onTransitionPause(transition: Transition) = Unit
        override fun onTransitionResume(transition: Transition) = Unit
    }

    private val pageChangeListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        // Selections made while the transition runs, such as the jump from scrollToSelectedPage,
        // are skipped; syncCurrentPage reports the final page once it finishes.
        override fun onPageSelected(position: Int) {
            if (transitionDone) {
                updatePageIndex(position)
            }
        }
    }

    private val adapterDataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // Runs on each non-empty insert, including the first submitted list, so the pager
            // lands on the state's current page without animation.
            if (itemCount > 0) {
                scrollToSelectedPage()
            }
        }
    }

    /**
     * Built with the fragment, but its lambdas read sharedConfig and binding only when called, so
     * both must be set and inflated by the time pages bind.
     */
    private val adapter = WallpaperAdapter(
        useArgb888 = { !sharedConfig.isLowEnd() },
        blurRootView = { binding.root },
        onActionListener = { action, item ->
            when (action) {
                WallpaperFragment.Action.SET -> viewModel.onApplyClicked(item.wallpaper)
                WallpaperFragment.Action.SAVE -> viewModel.onDownloadClicked(item.wallpaper)
            }
        },
        onItemLoaded = { holder ->
            // Only the page opened from the list finishes the postponed enter transition, and only once
            if (activity != null && holder.bindingAdapterPosition == pagerViewModel.selectedItemIndex) {
                if (!enterStarted.getAndSet(true)) {
                    // Relies on the TransitionSet from setupTransitions; the primary button and
                    // current text are kept out of fade, bounds and transform and animated only by
                    // ViewTransition.
                    val set = enterTransition as TransitionSet
                    val primaryButton = holder.itemView.findViewById<View>(R.id.primaryButton)
                    val currentText = holder.itemView.findViewById<View>(R.id.currentWallpaperTextView)
                    set.addTransition(Fade().excludeTarget(primaryButton, true).excludeTarget(currentText, true))
                    set.addTransition(ChangeBounds().excludeTarget(primaryButton, true).excludeTarget(currentText, true))
                    set.addTransition(ChangeTransform().excludeTarget(primaryButton, true).excludeTarget(currentText, true))
                    set.addTransition(ViewTransition().addTargetView(primaryButton).addTargetView(currentText))
                    startPostponedEnterTransition()
                }
            }
        }).apply { setHasStableIds(true) }

    private fun observeViewModels() {
        viewModel.uiState.collectInLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
            adapter.submitList(state.items)
        }
        viewModel.events.collectInLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { action ->
            when (action) {
                is ShowPaywall -> {
                    // Uses the launcher registered in setupViews; its purchase result resumes the
                    // pending action.
                    paywallLauncher?.launchPaywall(requireActivity())
                }

                is ShowSetWallpaper -> {
                    setWallpaperAndClose()
                }

                is ShowApply -> {
                    saveWallpaper()
                }

                is ShowDownload -> {
                    // Request code 1 matches @AfterPermissionGranted on saveWallpaper
                    PermissionHelper.showPermissionDialogForFragment(this,
                        1,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        R.string.write_permission_required)
                }
            }
        }
    }

    private fun setupViews() = with(binding) {
        // Gives the root a dark, blurred backdrop behind the pages.
        root.background = bgManager.createDrawable(WallpaperDrawableFactory.Mode.WITH_DARK_AND_BLURRED_BG)
        closeButton.setThrottleOnClickListener {
            close()
        }
        adapter.registerAdapterDataObserver(adapterDataObserver)
        viewPager.adapter = adapter
        // Keeps one page bound on each side of the current one.
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(pageChangeListener)
        // After a purchase, resumes the pending action, checking set-wallpaper before download;
        // without a purchase, or with neither pending, nothing happens.
        paywallLauncher = registerForActivityResult(PaywallContract()) { purchased ->
            if (purchased) {
                when {
                    viewModel.pendingSetWallpaper != null -> {
                        setWallpaperAndClose()
                    }

                    viewModel.pendingDownloadWallpaper != null -> {
                        saveWallpaper()
                    }
                }
            }
        }
    }

    /**
     * Can be reached from transition callbacks after the view is gone, hence the early return.
     */
    private fun syncCurrentPage() {
        if (_binding == null) return

        updatePageIndex(binding.viewPager.currentItem)
    }

    /**
     * Position 0 with 12 items shows "1 / 12"; the label fades in only when it is still blank, so
     * only the first update animates.
     */
    private fun updatePageIndex(position: Int) {
        viewModel.setSelectedIndex(position)
        pagerViewModel.selectedItemIndex = position
        with(binding.indexTextView) {
            if (text.isNullOrBlank()) fadeIn(100)
            text = "${position + 1} / ${adapter.itemCount}"
        }
    }

    private fun setupTransitions() {
        // All child transitions run together for 300 ms; the children are added later in
        // onItemLoaded.
        enterTransition = TransitionSet().setInterpolator(EnterInterpolator())
            .setOrdering(TransitionSet.ORDERING_TOGETHER)
            .setDuration(300)
            .addListener(transitionListener)

        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                // With no shared elements there is nothing to wait for, so the page is reported
                // now and later selections are no longer held back.
                if (sharedElements.isEmpty()) {
                    syncCurrentPage()
                    transitionDone = true
                    return
                }
                // The first child of ViewPager2 is its inner RecyclerView; if it or the selected
                // holder is not available, nothing is remapped.
                val recycler = (binding.viewPager.getChildAt(0) as? RecyclerView) ?: return
                val holder = (recycler.findViewHolderForAdapterPosition(pagerViewModel.selectedItemIndex)
                        as? WallpaperViewHolder) ?: return

                // A missing transition name maps the view under an empty key
                sharedElements[names.find { it.startsWith("image_") } ?: ""] = holder.binding.imageContainer
                sharedElements[names.find { it.startsWith("plus_") } ?: ""] = holder.binding.plusIcon
                sharedElements[names.find { it.startsWith("current_") } ?: ""] = holder.binding.currentIcon
                sharedElements[names.find { it.startsWith("save_") } ?: ""] = holder.binding.saveButton
            }
        })
    }

    private fun scrollToSelectedPage() {
        // Reads the state's current page synchronously; the jump is instant so no page animation
        // competes with the enter transition.
        val position = viewModel.uiState.value.currentPage
        binding.viewPager.setCurrentItem(position, false)
    }

    private fun setWallpaperAndClose() {
        // Applies the wallpaper held as pending in the view model, then tells the caller through
        // the "request_set_wallpaper" result before leaving.
        viewModel.applyPendingWallpaper()
        setFragmentResult("request_set_wallpaper", Bundle.EMPTY)
        close()
    }

    private fun close() {
        parentFragmentManager.popBackStack()
    }

    companion object Factory {
        /**
         * The arguments carry only the wallpaper's resourceName, under the jump key.
         */
        fun newInstance(wallpaper: Wallpaper): WallpaperPreviewFragment {
            return WallpaperPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString("EXTRA_JUMP_TO_WALLPAPER", wallpaper.resourceName)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = WallpaperPagerBinding.inflate(inflater, container, false)
        // A new view must be allowed to start its own enter transition again.
        enterStarted.getAndSet(false)
        setupTransitions()
        // A fresh open waits for the selected page to load; a restored view skips postponement and
        // reports page changes at once.
        if (savedInstanceState == null) {
            postponeEnterTransition()
        } else {
            transitionDone = true
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Listeners are removed while binding is still set, since clearing _binding afterwards
        // makes binding unusable.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModels()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only logs; the saving itself runs through the @AfterPermissionGranted method for request
        // code 1.
        Logger.log("onPermissionsGranted: $requestCode, $perms")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions can call the granted or denied callbacks and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Shows the rationale for the denied request, using the same message as the original
        // permission dialog.
        PermissionHelper.showRationaleForFragment(this, requestCode, perms, R.string.write_permission_required)
        Logger.log("onPermissionsDenied: $requestCode, $perms")
    }

    /**
     * Reached from the ShowApply event, after a purchase with a pending download, and by
     * EasyPermissions once request code 1 is granted.
     */
    @AfterPermissionGranted(1)
    fun saveWallpaper() {
        viewModel.downloadPendingWallpaper()
        setFragmentResult("request_save_wallpaper", Bundle.EMPTY)
        close()
    }
}
