/*
 * Shows one name at a time in a ViewPager2 fed by a NameListAdapter, fills two parallel sets of
 * text and image views with the selected name's detail, and drives the favorite, share and play
 * buttons plus an asset pack progress bar. onViewCreated wires the views first, then collects
 * view-model flows. The name list flow fills the adapter, the selected-detail flow fills the
 * texts, and the wallpapers flow loads the images. Four asset pack flows steer the play button and
 * progress bar, mostly through handleAssetPackState. NamesViewModel, NamePlaybackViewModel and
 * AssetPackViewModel are scoped to the parent fragment and so are shared with it. A state listener
 * lives from onStart to onStop, and the back callback is active only between onResume and onPause.
 */
package app.welrodor

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.beltero.android.sajde.R
import com.beltero.android.sajde.toArabicDigits
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.quran2.ui.AssetPackCheckState
import com.beltero.android.sajde.quran2.ui.AssetPackViewModel
import com.beltero.android.sajde.quran2.ui.DownloadState
import com.beltero.android.sajde.quran2.ui.ModuleState
import logging.Logger
import app.rendator.NameListAdapter
import app.download.DownloadErrorMessages
import app.names3.FavoriteViewModel
import app.names3.FavoritesUiState
import app.names3.NamePlaybackViewModel
import app.names3.NamesViewModel
import app.names3.NameDetailViewModel
import app.ui.binding.RendaTorNameContainerBinding
import assetpack.AssetPackMonitor
import assetpack.AssetPackState
import assetpack.AssetPackStatus

/**
 * Asmaul Husna name detail viewer.
 */
class RendaTorFragment : AbstractNameFragment(), NameSelectionHost {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so callbacks that can fire late read _binding with a safe call instead.
     */
    private var _binding: RendaTorNameContainerBinding? = null
    private val binding: RendaTorNameContainerBinding get() = _binding!!

    /**
     * Scoped to this fragment, unlike the three view models below, which are shared with the
     * parent fragment.
     */
    private val nameViewModel: NameDetailViewModel by viewModels()

    private val favoriteViewModel: FavoriteViewModel by viewModels()

    // Використовуємо by viewModels з ownerProducer, але викликаємо requireParentFragment()
    private val shareViewModel: NamesViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * requireParentFragment throws when there is no parent, and these delegates resolve lazily on
     * first access, so that access must happen while the fragment is attached under a parent.
     */
    private val downloadViewModel: NamePlaybackViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val assetPackViewModel: AssetPackViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Holds the exact monitor instance registered in onStart, so onStop can unregister that same
     * object.
     */
    private var downloadListener: AssetPackMonitor? = null

    /**
     * Makes attachActivity run at most once per fragment instance, even if WAITING_FOR_WIFI
     * arrives repeatedly; the toast still shows every time.
     */
    private var warningShown = false

    // Adapter source of truth for names
    private val namesAdapter = NameListAdapter().apply { setHasStableIds(true) }

    // Pending selection, applied once the views are set up
    private var pendingName: NameItem? = null

    // Back handling
    private val backCallback = object : OnBackPressedCallback(false) {
        // Checks entry index 0, the oldest entry on the parent back stack, not the top one. If
        // that entry is the share screen, it is popped; otherwise the parent is asked to leave its
        // second page.
        override fun handleOnBackPressed() {
            if (parentFragmentManager.backStackEntryCount > 0
                && parentFragmentManager.getBackStackEntryAt(0).name == RendaTorShareFragment::class.java.name
            ) {
                // POP_BACK_STACK_INCLUSIVE removes the named entry itself as well as everything
                // above it.
                parentFragmentManager.popBackStack(RendaTorShareFragment::class.java.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                (parentFragment as? PlayerCallbacks)?.setSecondPageActive(false)
            }
        }
    }

    // Animation fields
    private var heightAnimator: ValueAnimator? = null

    // Animation listener
    private val heightUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        _binding?.nameViewPager?.let { pager ->
            pager.updateLayoutParams<ViewGroup.LayoutParams> {
                // The cast holds because adjustPageHeight builds this animator with
                // ValueAnimator.ofInt; after the view is destroyed, _binding is null and a late
                // frame does nothing.
                height = animation.animatedValue as Int
            }
        }
    }

    // Page change callback
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val playerFragment = parentFragment
            if (playerFragment is PlayerCallbacks && playerFragment.getCurrentPage() == 2) {
                // The selection is written only while the parent reports page 2. The copy receives
                // position + 1, the inverse of the position - 1 used in scrollToSelectedName, so
                // pager index 0 maps back to 1.
                nameViewModel.setSelectedName(nameViewModel.getSelectedName().copy(position + 1))
            }
            // Measure the new page after a short delay.
            binding.nameViewPager.postDelayed({
                // The delay gives the newly selected page time to lay out; if its view is still
                // not found, adjustPageHeight simply returns.
                adjustPageHeight(position)
            }, 25)
            // Every page change stops single-name playback, so audio started on one page does not
            // continue on another.
            stopPlaybackNow()
        }
    }

    // Cancel height animation
    private fun cancelHeightAnimation() {
        // Detaching the shared update listener before cancel stops an old animator from writing
        // heights once a new one is created.
        heightAnimator?.apply {
            removeUpdateListener(heightUpdateListener)
            cancel()
        }
    }

    /**
     * Leaves the bar indeterminate with progress 0. A visible determinate bar is hidden here, so
     * callers that want the bar shown must set VISIBLE afterwards, as the PENDING branch does.
     */
    private fun resetProgressIndicator() {
        binding.assetLoadingProgressBar.apply {
            setProgress(0)
            if (visibility == View.VISIBLE && !isIndeterminate) {
                visibility = View.GONE // Quick reset visually
            }
            isIndeterminate = true
        }
    }

    /**
     * Disabled before super so back presses are no longer intercepted once the fragment leaves the
     * resumed state.
     */
    override fun onPause() {
        backCallback.isEnabled = false
        stopPlaybackNow()
        super.onPause()
    }

    /**
     * Mirrors registerDownloadListener in onStart, so at most one monitor is registered while the
     * fragment is started.
     */
    override fun onStop() {
        unregisterDownloadListener()
        super.onStop()
    }

    override fun setPendingName(selectedName: NameItem) {
        // Used when the views may not exist yet; setupViews applies this value once and clears it.
        pendingName = selectedName
    }

    // Selects a name and scrolls the pager to it, waiting for the adapter's first items if needed.
    override fun selectName(selectedName: NameItem) {
        // The selection is stored first because scrollToSelectedName reads it back, either now or
        // later from the observer.
        nameViewModel.setSelectedName(selectedName)

        // With an empty adapter there is no page to jump to. A one-shot observer therefore waits
        // for the first non-empty insertion, such as onItemRangeInserted(0, 99), then scrolls and
        // unregisters itself. Empty insertions keep it registered.
        if (namesAdapter.itemCount == 0) {
            namesAdapter.registerAdapterDataObserver(object :
                RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    if (itemCount > 0) {
                        scrollToSelectedName()
                        namesAdapter.unregisterAdapterDataObserver(this)
                    }
                }
            })
        } else {
            scrollToSelectedName()
        }
    }

    private fun scrollToSelectedName() {
        // Converts the 1-based position to a pager index, so position 1 becomes page 0. It jumps
        // without animation and is ignored when there is no view.
        _binding?.nameViewPager?.setCurrentItem(nameViewModel.getSelectedName().position - 1, false)
    }

    /**
     * Every collector is tied to the view lifecycle and writes through binding, so this must run
     * after onCreateView. onViewCreated calls it after setupViews.
     */
    private fun observeViewModels() {
        // Observe the name list
        nameViewModel.getNames().collectWithViewLifecycle(Lifecycle.State.STARTED) { namesState ->
            when (namesState) {
                is FavoritesUiState.Loading -> {
                }

                is FavoritesUiState.Loaded -> {
                    // Only Loaded changes the adapter; the Loading and Error states leave the
                    // current list as it is.
                    namesAdapter.submitList(namesState.names)
                }

                is FavoritesUiState.Error -> {
                }
            }
        }

        nameViewModel.selectedNameDetail.collectWithViewLifecycle {
            // A null detail leaves the previously shown texts and favorite icon unchanged.
            if (it == null) return@collectWithViewLifecycle

            // arabic
            binding.arabicText1.text = it.arabicName
            // Both view sets get identical text, and each image uses the localized name as its
            // content description.
            binding.localizedName1.text = it.localizedName
            binding.localizedMeaning1.text = it.localizedMeaning
            binding.imageView1.contentDescription = it.localizedName

            binding.arabicText2.text = it.arabicName
            binding.localizedName2.text = it.localizedName
            binding.localizedMeaning2.text = it.localizedMeaning
            binding.imageView2.contentDescription = it.localizedName

            // Shows the id over a fixed total of 99, with both numbers passed through
            // toArabicDigits(false); for example, id 7 reads as 7 / 99 in those digits.
            binding.counterView.text = "${it.id.toString().toArabicDigits(false)} / ${"99".toArabicDigits(false)}"

            // fav button
            binding.favoriteButton.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.root.context,
                    if (it.isFavorite) R.drawable.ic_rendator_favorite_filled
                    else R.drawable.ic_rendator_favorite
                )
            )
            // The tint colour is chosen with the same isFavorite flag as the drawable above, so
            // icon and colour always agree.
            ImageViewCompat.setImageTintList(
                binding.favoriteButton,
                ColorStateList.valueOf(
                    ContextCompat.getColor(binding.root.context,
                        if (it.isFavorite) R.color.asmaul_husna_favorited else R.color.asmaul_husna_tint_btn)
                )
            )
        }

        shareViewModel.wallpapersFlow.collectWithViewLifecycle {
            // Only the first two entries of the list are used, one per image slot.
            loadNameImages(it.wallpapers)
        }
        // Observe asset pack state
        assetPackViewModel.getCheckStateFlow().collectWithViewLifecycle {
            Logger.log("assetPackCheckUiState 2: $it")
            if (it == null) return@collectWithViewLifecycle
            // don't show progress bar if ready
            if (assetPackViewModel.getPackStateFlow().value is ModuleState.Ready) return@collectWithViewLifecycle
            // Message and Error only restore the play button and hide the bar. Flag carries an
            // AssetPackState into the shared handler. None of this runs once the pack state is
            // Ready.
            when (it) {
                is AssetPackCheckState.Message -> {
                    Logger.log("AssetPackCheckUiState.AssetPackNotCompleted 2: ${it.message}")
                    binding.assetLoadingProgressBar.visibility = View.GONE
                    binding.playButton.visibility = View.VISIBLE
                }

                is AssetPackCheckState.Error -> {
                    Logger.log("AssetPackCheckUiState.Error 2: ${it.message}")
                    binding.assetLoadingProgressBar.visibility = View.GONE
                    binding.playButton.visibility = View.VISIBLE
                }

                is AssetPackCheckState.Flag -> {
                    Logger.log("AssetPackCheckUiState.State 2")
                    handleAssetPackState(it.value)
                }
            }
        }

        assetPackViewModel.getPackStateFlow().collectWithViewLifecycle {
            Logger.log("assetPackReadyUiState 2: $it")
            if (it == null) return@collectWithViewLifecycle
            when (it) {
                is ModuleState.Ready -> {
                    // Because the check and download collectors return early once the pack is
                    // Ready, this branch is the one that settles the controls in that state.
                    binding.playButton.visibility = View.VISIBLE
                    binding.assetLoadingProgressBar.visibility = View.GONE
                    // A single name tapped while the pack was not ready yet is played now.
                    downloadViewModel.retryCurrentName(
                        assetPackViewModel.getPackStateFlow().value,
                        assetPackViewModel.getAssetPackInfo(downloadViewModel.packName))
                }

                else -> {}
            }
        }

        assetPackViewModel.getDownloadStateFlow().collectWithViewLifecycle {
            Logger.log("assetPackFetchUiState 2: $it")
            if (it == null) return@collectWithViewLifecycle
            // don't show progress bar if ready
            if (assetPackViewModel.getPackStateFlow().value is ModuleState.Ready) return@collectWithViewLifecycle
            when (it) {
                is DownloadState.Loading -> {
                    Logger.log("fetch loading 2")
                    resetProgressIndicator()
                    // resetProgressIndicator first returns the bar to indeterminate. While
                    // isLoading is true the bar shows and the play button turns INVISIBLE, keeping
                    // its layout space; when false, the two swap.
                    binding.assetLoadingProgressBar.visibility = if (it.isLoading) View.VISIBLE else View.GONE
                    binding.playButton.visibility = if (it.isLoading) View.INVISIBLE else View.VISIBLE
                }

                is DownloadState.Error -> {
                    Logger.log("fetch error 2")
                    binding.playButton.visibility = View.VISIBLE
                    binding.assetLoadingProgressBar.visibility = View.GONE
                    // The error text is shown as-is, and the play button returns so the user can
                    // try again.
                    showToast(it.message)
                }

                is DownloadState.Success -> {
                    Logger.log("fetch success 2")
                    handleAssetPackState(it.assetPackState)
                }

                is DownloadState.Idle -> {
                    Logger.log("fetch cancel 2")
                    binding.playButton.visibility = View.VISIBLE
                    binding.assetLoadingProgressBar.visibility = View.GONE
                    // Idle is handled as a cancelled fetch and shows the download_canceled
                    // message.
                    showToast(getString(R.string.download_canceled))
                }
            }
        }

        assetPackViewModel.getObservedStateFlow().collectWithViewLifecycle {
            Logger.log("assetPackUpdateListenerState 2: $it")
            if (it == null) return@collectWithViewLifecycle
            // States from the registered monitor go straight to the handler, with no Ready check,
            // unlike the check and download collectors.
            handleAssetPackState(it)
        }
    }

    private fun setupViews() {
        binding.nameViewPager.adapter = namesAdapter
        // Keeps one page on each side of the current page created, so neighbouring pages already
        // exist when the user swipes.
        binding.nameViewPager.offscreenPageLimit = 1
        binding.nameViewPager.registerOnPageChangeCallback(pageChangeCallback)

        binding.shareButton.setThrottleOnClickListener(true) {
            showNameDetailFragment(shareViewModel.getWallpaperSource())
        }

        binding.favoriteButton.setThrottleOnClickListener(true) {
            // The requested value is the inverse of the current flag. A missing detail counts as
            // not favorite, so that tap asks for true.
            favoriteViewModel.toggleFavorite(nameViewModel.getSelectedName().position, !(nameViewModel.selectedNameDetail.value?.isFavorite ?: false))
        }

        binding.playButton.visibility = View.VISIBLE
        binding.playButton.setThrottleOnClickListener {
            // The pack state and pack info are read at tap time and passed along with the selected
            // position.
            downloadViewModel.playSingleName(
                nameViewModel.getSelectedName().position,
                assetPackViewModel.getPackStateFlow().value,
                assetPackViewModel.getAssetPackInfo(downloadViewModel.packName))
        }

        // A tap on the bar asks the parent for the cancel dialog. Whether the bar takes taps is
        // set per status in handleAssetPackState; it is not clickable during TRANSFERRING.
        binding.assetLoadingProgressBar.setThrottleOnClickListener {
            (parentFragment as? PlayerCallbacks)?.showCancelDownloadDialog()
        }

        // Applied only after the adapter is attached and cleared afterwards, so a recreated view
        // does not apply it again.
        pendingName?.let {
            selectName(it)
            pendingName = null
        }
    }

    private fun handleAssetPackState(asset: AssetPackState) {
        // Returns early without a view because binding would throw. Each status then sets the play
        // button and bar visibility; INVISIBLE keeps the button's space while the bar is shown.
        if (view == null) return
        when (asset.status) {
            AssetPackStatus.PENDING -> {
                Logger.log("pending 2")
                binding.playButton.visibility = View.INVISIBLE
                binding.assetLoadingProgressBar.isClickable = true
                binding.assetLoadingProgressBar.visibility = View.VISIBLE
                resetProgressIndicator()
                binding.assetLoadingProgressBar.visibility = View.VISIBLE
            }

            AssetPackStatus.DOWNLOADING -> {
                // Percentage of bytes received; for example, 2,500,000 of 10,000,000 bytes gives
                // 25.0, shown as 25.
                val percentDownloaded = (asset.bytesDownloaded.toDouble() * 100 / asset.totalBytesToDownload)
                Logger.log("downloading 2: ${percentDownloaded.toInt()} done")
                binding.playButton.visibility = View.INVISIBLE
                binding.assetLoadingProgressBar.apply {
                    isClickable = true
                    visibility = View.VISIBLE
                    isIndeterminate = false
                    // Switching to determinate mode before setting progress lets the bar animate
                    // to the new value.
                    setProgressCompat(percentDownloaded.toInt(), true)
                }
            }

            AssetPackStatus.TRANSFERRING -> {
                // 100% downloaded and assets are being transferred.
                Logger.log("transferring 2")
                binding.playButton.visibility = View.INVISIBLE
                resetProgressIndicator()
                // Not clickable during transfer, so the cancel dialog cannot be opened at this
                // stage.
                binding.assetLoadingProgressBar.isClickable = false
                binding.assetLoadingProgressBar.visibility = View.VISIBLE
            }

            AssetPackStatus.COMPLETED -> {
                Logger.log("completed 2")
                // Asset pack is ready to use.
                binding.playButton.visibility = View.INVISIBLE
                binding.assetLoadingProgressBar.visibility = View.GONE
                // Both controls stay hidden here; the play button reappears only when a later
                // state shows it, such as ModuleState.Ready in the pack-state collector.
                assetPackViewModel.prepareAssetPack(asset.name)
            }

            AssetPackStatus.FAILED -> {
                Logger.log("failed 2: ${asset.errorCode}")
                binding.playButton.visibility = View.VISIBLE
                binding.assetLoadingProgressBar.visibility = View.GONE
                // The numeric error code is turned into readable text by DownloadErrorMessages.
                showToast(DownloadErrorMessages.formatError(requireContext(), asset.errorCode))
            }

            AssetPackStatus.CANCELED -> {
                Logger.log("canceled 2")
                binding.playButton.visibility = View.VISIBLE
                binding.assetLoadingProgressBar.visibility = View.GONE
            }

            AssetPackStatus.WAITING_FOR_WIFI -> {
                Logger.log("waiting for wifi 2")
                binding.playButton.visibility = View.INVISIBLE
                resetProgressIndicator()
                binding.assetLoadingProgressBar.visibility = View.VISIBLE
                showToast(getString(R.string.download_waiting_for_wifi))
                // Guarded by warningShown, so the activity is attached only on the first
                // WAITING_FOR_WIFI state this instance handles.
                if (!warningShown) {
                    assetPackViewModel.attachActivity(requireActivity())
                    warningShown = true
                }
            }

            AssetPackStatus.NOT_INSTALLED -> {
                // Asset pack is not downloaded yet.
                Logger.log("asset pack is not downloaded yet 2")
                // Not downloaded yet: the play button stays available and the bar hides.
                binding.playButton.visibility = View.VISIBLE
                binding.assetLoadingProgressBar.visibility = View.GONE
            }

            AssetPackStatus.UNKNOWN -> {
                Logger.log("unknown status 2")
                // An unknown status falls back to the same idle look as NOT_INSTALLED.
                binding.playButton.visibility = View.VISIBLE
                binding.assetLoadingProgressBar.visibility = View.GONE
            }
        }
    }

    private fun registerDownloadListener() {
        // A new monitor for packName is created on each onStart and registered with the shared
        // asset pack view model.
        val assetPackMonitor = AssetPackMonitor(downloadViewModel.packName)
        assetPackViewModel.registerStateListener(assetPackMonitor)
        downloadListener = assetPackMonitor
    }

    private fun unregisterDownloadListener() {
        downloadListener?.let {
            // Unregisters the stored instance; the field is cleared even when nothing was
            // registered.
            assetPackViewModel.unregisterStateListener(it)
        }
        downloadListener = null
    }

    private fun loadNameImages(items: List<String?>) {
        // The corner radius is read once and used for both images.
        val cornerRadius = resources.getDimensionPixelSize(R.dimen.rendator_name_image_round_corner)

        // A missing, null or blank entry leaves that slot untouched, including any image and click
        // listener from an earlier emission.
        items.getOrNull(0)?.let { wallpaper ->
            if (wallpaper.isNotBlank()) {
                Glide.with(this)
                    .load(wallpaper)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.bg_rendator_image_placeholder2)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(cornerRadius)))
                    .error(R.drawable.bg_rendator_image_placeholder2)
                    .into(binding.imageView1)
                // The click listener sits on the shadow view, not the image, and opens the share
                // screen with this wallpaper string.
                binding.imageView1Shadow.setThrottleOnClickListener(true) {
                    showNameDetailFragment(wallpaper)
                }
            }
        }

        items.getOrNull(1)?.let { wallpaper ->
            if (wallpaper.isNotBlank()) {
                Glide.with(this)
                    .load(wallpaper)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.bg_rendator_image_placeholder2)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(cornerRadius)))
                    .error(R.drawable.bg_rendator_image_placeholder2)
                    .into(binding.imageView2)
                binding.imageView2Shadow.setThrottleOnClickListener(true) {
                    showNameDetailFragment(wallpaper)
                }
            }
        }
    }

    private fun showNameDetailFragment(item: String) {
        // Without a loaded detail, nothing happens.
        val data = nameViewModel.selectedNameDetail.value ?: return

        val nameDetailFragment = RendaTorShareFragment.newInstance(
            data.arabicName,
            data.localizedName,
            data.localizedMeaning,
            item,
            RendaTorShareFragment.Mode.ASMAUL_HUSNA
        )

        parentFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.fade_in,
                R.anim.fade_out
            )

            // The share screen replaces the parent's inner container. Its back stack entry is
            // named after its class, which is the name backCallback looks for.
            replace(R.id.fragmentContainerInner, nameDetailFragment)
            addToBackStack(nameDetailFragment::class.java.name)
            commit()
        }
    }

    // Helper methods
    private fun showToast(message: String) {
        // A short toast on the fragment's context; requireContext throws if the fragment is
        // detached.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun stopPlaybackNow() {
        // Used both on page change and in onPause.
        downloadViewModel.stopSingleName()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // root.
        _binding = RendaTorNameContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired before the observers, so the adapter is attached and any pending
        // selection is applied before the list arrives.
        setupViews()
        observeViewModels()
    }

    override fun onStart() {
        super.onStart()
        // Registration comes before loadAssetPack, so state changes produced by the load can reach
        // the monitor.
        registerDownloadListener()

        assetPackViewModel.loadAssetPack(downloadViewModel.packName)
    }

    override fun onDestroyView() {
        // Animator, page callback and adapter are released before _binding is cleared, while
        // binding can still be read.
        cancelHeightAnimation()
        binding.nameViewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.nameViewPager.adapter = null
        super.onDestroyView()
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the disable in onPause.
        backCallback.isEnabled = true
    }

    override fun getPlayButton(): ImageButton? {
        // Returns null when there is no view, instead of throwing as binding would.
        return _binding?.playButton
    }

    // Animate the height change between two pages.
    private fun adjustPageHeight(position: Int) {
        // Called from a delayed post, so the view may already be gone; in that case it returns.
        val b = _binding ?: return

        // Scrolls the root back to the top over 150 ms on every page change.
        b.root.smoothScrollTo(0, 0, 150)

        val pager = b.nameViewPager
        // Relies on ViewPager2 keeping its internal RecyclerView as child 0, which holds the page
        // views.
        val recycler = pager.getChildAt(0) as RecyclerView
        val lm = recycler.layoutManager as LinearLayoutManager

        val targetView = lm.findViewByPosition(position) ?: return
        // Exact width with an unspecified height yields the page's natural content height at the
        // current width.
        targetView.measure(
            View.MeasureSpec.makeMeasureSpec(targetView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val targetHeight = targetView.measuredHeight
        // An unchanged height needs neither a layout change nor an animation.
        if (pager.layoutParams.height == targetHeight) return

        // Values of zero or below cover 0, MATCH_PARENT (-1) and WRAP_CONTENT (-2), so the first
        // real height is applied without animation.
        if (pager.layoutParams.height <= 0) {
            // Just set the height directly if the pager's height is not set.
            pager.updateLayoutParams<ViewGroup.LayoutParams> {
                height = targetHeight
            }
        } else {
            // Animate the height change only if the pager's height has been set.
            cancelHeightAnimation()
            // Animates from the current pixel height to the target over 150 ms, for example 600 to
            // 820, with each frame written by heightUpdateListener.
            val animator = ValueAnimator.ofInt(pager.layoutParams.height, targetHeight)
                .setDuration(150L)
            animator.addUpdateListener(heightUpdateListener)
            animator.start()
            // Kept so the next page change or onDestroyView can cancel this animator.
            heightAnimator = animator
        }
    }

    companion object {
        /**
         * Takes no arguments; a selection arrives through setPendingName or selectName.
         */
        fun newInstance(): RendaTorFragment = RendaTorFragment()
    }
}
