/*
 * Shows the Quran pages in a ViewPager2 once the pages asset pack is ready, and otherwise shows a
 * download panel with progress, error text and download, cancel and retry buttons. On each start
 * the fragment registers an AssetPackMonitor for the pages directory and asks the download view
 * model to load the pack; on the first start of a view it waits for one layout pass before doing
 * so. Several download flows feed the panel, most of them through updateDownloadState, while a
 * Ready pack state swaps the panel for the pager and asks the shared reading view model for page
 * numbers. That activity-scoped view model supplies the page list, the target page, the theme and
 * one-off messages, and pager swipes write the shown page back to it. onStop unregisters the
 * monitor and cancels download work, and onDestroyView saves the page unless instance state has
 * already been saved.
 */
package com.beltero.android.sajde.quran2.ui

import android.content.Intent
import android.content.res.Configuration
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.CustomTypefaceSpan
import com.beltero.android.sajde.common.util.FontLoader
import com.beltero.android.sajde.common.util.ScreenInfo
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.dpToPx
import dev.chrisbanes.insetter.Insetter
import app.quran.ayat.AyahPagerAdapter
import assetpack.AssetPackMonitor
import assetpack.AssetPackState
import ui.base.collectInLifecycle
import assetpack.AssetPackStatus
import app.ui.binding.FragmentQuranReadPageBinding
import app.download.DownloadErrorMessages
import logging.Logger
import app.quran.ViewMode
import app.quran.model.Bookmark
import app.quran.model.Favorite
import app.quran.model.Note
import listener.QuranMenuListener
import app.state.DividerItemDecoration
import app.state.PageSelectionListener
import app.state.PageView
import app.state.Refreshable
import app.quran.menu.ReadingTheme
import kotlin.math.max

class QuranPagesFragment : HiltFragmentSecondBase(), PageView,
    Refreshable, PageSelectionListener {
    /**
     * Activity-scoped, so the reading page, page list and theme are shared with the host activity
     * and with other fragments of that activity.
     */
    private val viewModel by activityViewModels<QuranReadingViewModel>()
    /**
     * Fragment-scoped download state. Its operations are cancelled in every onStop, and the pack
     * is loaded again in the next onStart.
     */
    private val downloadViewModel: AssetPackViewModel by viewModels()

    /**
     * Created in setupViews for each new view and set as the pager's adapter. An empty adapter
     * makes getCurrentPage read the page from the view model instead of the pager.
     */
    private var pagesAdapter: AyahPagerAdapter? = null
    /**
     * Non-null only between startAssetPackDownload and cancelAssetPackRequest. While set, it is
     * registered as a state listener on downloadViewModel.
     */
    private var assetPackRequest: AssetPackMonitor? = null

    /**
     * The download container's size after the first layout pass. It is applied as the container's
     * minimum size only when both values are positive.
     */
    private var minWidth = 0
    private var minHeight = 0

    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding outside that span
     * throws, which is why callbacks that can run late check _binding or view first.
     */
    private var _binding: FragmentQuranReadPageBinding? = null
    private val binding get() = _binding!!

    /**
     * The first onStart of each view measures the layout before loading; once this is true, later
     * starts load straight away.
     */
    private var layoutReady = false

    /**
     * Set in onSaveInstanceState and cleared in onStart, so while it is set onDestroyView and
     * onDestroy skip saving the page and resetting the reading mode.
     */
    private var stateSaved = false
    /**
     * The last message event handled by this fragment instance, so a recreated view does not
     * handle it again.
     */
    private var lastMessageEvent: Any? = null
    /**
     * Keeps attachActivity to the first WAITING_FOR_WIFI state seen by this fragment instance.
     * Nothing in this fragment sets it back to false.
     */
    private var wifiDialogShown = false

    /**
     * Saves the 1-based page on every pager selection. Programmatic setCurrentItem calls from the
     * observers therefore also write the page back.
     */
    private val pageChangeCallback = object: ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            viewModel.saveReadingPage(getCurrentPage())
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentQuranReadPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * When no instance state was saved, leaving the screen resets the reading mode to MUSHAF.
     * After onSaveInstanceState the current mode is kept.
     */
    override fun onDestroy() {
        Logger.log("onDestroy")
        if (!stateSaved) viewModel.onReadingModeSelected(ViewMode.MUSHAF)
        super.onDestroy()
    }

    /**
     * The page is saved before the callback is unregistered and before _binding is cleared,
     * because getCurrentPage reads the pager through binding.
     */
    override fun onDestroyView() {
        if (!stateSaved) viewModel.saveReadingPage(getCurrentPage())
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)

        // Unregisters the pack monitor with the view. onStop normally does this earlier, and
        // calling it again is harmless because the field is then null.
        cancelAssetPackRequest()

        super.onDestroyView()
        _binding = null
        // Forces the next view's first onStart to measure the layout again before loading.
        layoutReady = false
    }

    /**
     * Tints the download panel, the progress indicators and the texts from the theme's color
     * resources, and dims the placeholder image for the dark theme. It reads binding, so it may
     * only run while a view exists; the colorSettingLive observer is scoped to the view lifecycle.
     */
    fun applyColorScheme(theme: ReadingTheme) {
        val ctx = binding.downloadContainer.context

        // --- Container background ---
        val bg = ContextCompat.getDrawable(ctx, R.drawable.bg_download_asset_pack_container)
        // A tinted copy is built through DrawableCompat.wrap and setTint and then unwrapped for
        // the view. If the resource lookup yields null, the background is left unchanged.
        bg?.let {
            val wrapped = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrapped, ContextCompat.getColor(ctx, theme.panelColor))
            binding.downloadContainer.background = DrawableCompat.unwrap(wrapped)
        }

        val iconDrawable = ContextCompat.getDrawable(ctx, R.drawable.ic_download_asset_pack)
        iconDrawable?.let {
            val wrappedIcon = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrappedIcon,
                ContextCompat.getColor(ctx, theme.arabicTextColor))
            binding.downloadIconImageView.setImageDrawable(DrawableCompat.unwrap(wrappedIcon))
        }

        // --- Indeterminate progress bar tint ---
        val indeterminate = binding.loadingProgressBar.indeterminateDrawable
        indeterminate?.let {
            val wrapped = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrapped, ContextCompat.getColor(ctx, theme.navTabSelectedColor))
            binding.loadingProgressBar.indeterminateDrawable = DrawableCompat.unwrap(wrapped)
        }

        binding.assetLoadingProgressBar.setIndicatorColor(ContextCompat.getColor(ctx, theme.arabicTextColor))

        // --- Texts tint ---
        binding.quranPagesNotAvailableTextView.setTextColor(ContextCompat.getColor(ctx, theme.surahsItemText1Color))
        binding.errorTextView.setTextColor(ContextCompat.getColor(ctx, theme.surahsItemText1Color))

        // --- Image color filter for the dark theme ---
        if (theme == ReadingTheme.DARK) {
            // The dark theme reuses the color matrix that QuranPageFragment exposes. Every other
            // theme clears the filter, so switching away from dark restores the image.
            binding.pagesNotFoundImageView.colorFilter = ColorMatrixColorFilter(QuranPageFragment.darkMatrix)
        } else {
            binding.pagesNotFoundImageView.colorFilter = null
        }
    }

    /**
     * The flag must be set after the super call. onStop, onDestroyView and onDestroy that follow a
     * configuration change or process save then read it as true.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
    }

    override fun onStart() {
        super.onStart()
        // A fresh start means any later destroy is a real one again, so the page save and the mode
        // reset in the destroy callbacks are re-enabled.
        stateSaved = false
        Logger.log("onStart")
        if (!layoutReady) {
            // Waits for one global layout so the view and the download container have real sizes
            // before they are measured and the load starts.
            view?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so the measurement runs once per registration, even though
                    // global layout fires again on every later pass.
                    view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    // The view can be destroyed between registration and the layout pass. In that
                    // case nothing is measured and no download starts.
                    if (_binding == null) return
                    (binding.linearLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Caps the text column at the fragment width minus 60 dp. For example, a
                        // 1080 px view at density 3 gets a maximum of 1080 − 180 = 900 px.
                        view?.let { matchConstraintMaxWidth = it.width - dpToPx(60.0) }
                    }.also { binding.linearLayout.layoutParams = it }
                    layoutReady = true

                    // The container's first measured size becomes its minimum, so later visibility
                    // changes inside it cannot shrink it below that size.
                    minWidth = binding.downloadContainer.width
                    minHeight = binding.downloadContainer.height
                    if (minWidth > 0 && minHeight > 0) {
                        binding.downloadContainer.minWidth = minWidth
                        binding.downloadContainer.minHeight = minHeight
                    }

                    startAssetPackDownload()
                }
            })
        } else {
            // Later starts of the same view skip measuring. The previous onStop already
            // unregistered the old monitor, so a new one is created here.
            startAssetPackDownload()
        }
    }

    override fun onStop() {
        Logger.log("onStop")
        // Unregisters before cancelling so the monitor no longer reports states while the pending
        // operations are dropped.
        cancelAssetPackRequest()
        downloadViewModel.cancelOperations()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log("onViewCreated")
        setupViews()
        // Views must exist before observing, because the observers and collectors touch the pager,
        // the adapter and the panel views as soon as they receive a value.
        observeViewModels()
    }

    override fun getCurrentPage(): Int {
        // Pager positions are 0-based and pages 1-based: position 0 is page 1. While the adapter
        // has no items, the view model's current value is used, or 1 if it has none. A null
        // adapter falls through to the pager branch.
        return if (pagesAdapter?.isEmpty() == true) viewModel.currentAyahLive.value ?: 1
        else binding.viewPager.currentItem + 1
    }

    override fun getRecyclerView(): RecyclerView? = null
    /**
     * Returns true only when neither QuranPagerDialogFragment nor PagePickerSheet is found in the
     * parent fragment manager under its class-name tag.
     */
    override fun isLoading(): Boolean =
        parentFragmentManager.findFragmentByTag(QuranPagerDialogFragment::class.java.name) == null &&
                parentFragmentManager.findFragmentByTag(PagePickerSheet::class.java.name) == null

    override fun refresh() {
        (activity as? QuranMenuListener)?.onClose()
    }

    /**
     * Resets the determinate progress to 0 and switches the bar to indeterminate. A visible
     * determinate bar is first hidden, so each caller sets the visibility it wants afterwards.
     */
    private fun showIndeterminateProgress() {
        binding.assetLoadingProgressBar.apply {
            progress = 0
            // For example, PENDING makes the bar visible, then this call hides it while switching
            // modes, and PENDING shows it again.
            if (visibility == View.VISIBLE && !isIndeterminate) {
                visibility = View.GONE
            }
            isIndeterminate = true
        }
    }

    private fun observeViewModels() {
        // Events are compared by identity with the last one handled. A recreated view that
        // receives the same event object again ignores it, because lastMessageEvent outlives the
        // view.
        viewModel.messageEventsLive.observe(viewLifecycleOwner) { event ->
            if (event != null && event !== lastMessageEvent) {
                lastMessageEvent = event
                when (event) {
                    is ReadingMessage.Error -> {
                        Logger.log("showError1: ${event.message}")
                        // The error layout hides the pager and the download controls and offers
                        // only Retry next to the message. The header is cleared through the
                        // activity, if the activity implements QuranMenuListener.
                        binding.viewPager.visibility = View.GONE
                        binding.loadingProgressBar.visibility = View.GONE
                        binding.pagesNotFoundImageView.visibility = View.VISIBLE
                        binding.downloadContainer.visibility = View.VISIBLE
                        binding.downloadIconImageView.visibility = View.GONE
                        binding.assetLoadingProgressBar.visibility = View.GONE
                        binding.quranPagesNotAvailableTextView.visibility = View.GONE
                        binding.errorTextView.visibility = View.VISIBLE
                        binding.downloadButton.visibility = View.GONE
                        binding.cancelButton.visibility = View.GONE
                        binding.retryButton.visibility = View.VISIBLE
                        binding.errorTextView.text = event.message
                        (activity as? QuranMenuListener)?.updateHeader(null)
                    }
                    is ReadingMessage.OpenWelcome -> {
                        // Opens the welcome screen and then finishes the current activity. If the
                        // fragment is detached, nothing happens.
                        activity?.let { currentActivity ->
                            startActivity(Intent(currentActivity, WelcomeActivity::class.java))
                            currentActivity.finish()
                        }
                    }
                }
            }
        }

        // Collected only while the view is at least STARTED. Each state sets every panel view, so
        // the screen never depends on what an earlier state left visible.
        downloadViewModel.getDownloadStateFlow().collectInLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { uiState ->
            if (uiState == null) return@collectInLifecycle
            when (uiState) {
                is DownloadState.Loading -> {
                    Logger.log("fetch loading")
                    binding.viewPager.visibility = View.GONE
                    binding.loadingProgressBar.visibility = View.GONE
                    binding.pagesNotFoundImageView.visibility = View.VISIBLE
                    binding.downloadContainer.visibility = View.VISIBLE
                    binding.downloadIconImageView.visibility = View.VISIBLE
                    // Called before the line below, because the call can hide the bar. The
                    // isLoading flag then decides the bar's final visibility.
                    showIndeterminateProgress()
                    binding.assetLoadingProgressBar.visibility = if (uiState.isLoading) View.VISIBLE else View.GONE
                    binding.quranPagesNotAvailableTextView.visibility = View.GONE
                    binding.errorTextView.visibility = View.VISIBLE
                    binding.downloadButton.visibility = View.VISIBLE
                    binding.cancelButton.visibility = View.GONE
                    binding.retryButton.visibility = View.GONE
                    binding.errorTextView.text = ""
                    // The download button stays visible during loading but ignores taps until
                    // isLoading turns false.
                    binding.downloadButton.isClickable = !uiState.isLoading
                }
                is DownloadState.Success -> {
                    Logger.log("fetch success 1")
                    // A successful request is shown through the same status handling as listener
                    // updates. A FAILED or CANCELED status then shows the error text, not the
                    // "pages not available" text.
                    updateDownloadState(uiState.assetPackState, false)
                }
                is DownloadState.Error -> {
                    Logger.log("fetch error")
                    binding.viewPager.visibility = View.GONE
                    binding.loadingProgressBar.visibility = View.GONE
                    binding.pagesNotFoundImageView.visibility = View.VISIBLE
                    binding.downloadContainer.visibility = View.VISIBLE
                    binding.downloadIconImageView.visibility = View.VISIBLE
                    binding.assetLoadingProgressBar.visibility = View.GONE
                    binding.quranPagesNotAvailableTextView.visibility = View.GONE
                    binding.errorTextView.visibility = View.VISIBLE
                    binding.downloadButton.visibility = View.VISIBLE
                    binding.cancelButton.visibility = View.GONE
                    binding.retryButton.visibility = View.GONE
                    binding.errorTextView.text = uiState.message
                }
                is DownloadState.Idle -> {
                    binding.viewPager.visibility = View.GONE
                    binding.loadingProgressBar.visibility = View.GONE
                    binding.pagesNotFoundImageView.visibility = View.VISIBLE
                    binding.downloadContainer.visibility = View.VISIBLE
                    binding.downloadIconImageView.visibility = View.VISIBLE
                    binding.assetLoadingProgressBar.visibility = View.GONE
                    binding.quranPagesNotAvailableTextView.visibility = View.GONE
                    binding.errorTextView.visibility = View.VISIBLE
                    binding.downloadButton.visibility = View.VISIBLE
                    binding.cancelButton.visibility = View.GONE
                    binding.retryButton.visibility = View.GONE
                    // Idle is presented as a cancelled download, with the Download button offered
                    // again.
                    binding.errorTextView.text = getString(R.string.download_canceled)
                }
            }
        }

        // The pack check offers Retry rather than Download for its messages and errors. A Flag
        // result passes true, so FAILED and CANCELED statuses show the "pages not available" text
        // instead of the error text.
        downloadViewModel.getCheckStateFlow().collectInLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { assetPackCheckUiState ->
            Logger.log("assetPackCheckUiState 1: $assetPackCheckUiState, ${downloadViewModel.getPackStateFlow().value}")
            if (assetPackCheckUiState == null) return@collectInLifecycle
            when(assetPackCheckUiState) {
                is AssetPackCheckState.Message -> {
                    binding.viewPager.visibility = View.GONE
                    binding.loadingProgressBar.visibility = View.GONE
                    binding.pagesNotFoundImageView.visibility = View.VISIBLE
                    binding.downloadContainer.visibility = View.VISIBLE
                    binding.downloadIconImageView.visibility = View.VISIBLE
                    binding.assetLoadingProgressBar.visibility = View.GONE
                    binding.quranPagesNotAvailableTextView.visibility = View.GONE
                    binding.errorTextView.visibility = View.VISIBLE
                    binding.downloadButton.visibility = View.GONE
                    binding.cancelButton.visibility = View.GONE
                    binding.retryButton.visibility = View.VISIBLE
                    binding.errorTextView.text = assetPackCheckUiState.message
                }
                is AssetPackCheckState.Error -> {
                    Logger.log("ShowError: ${assetPackCheckUiState.message}")
                    binding.viewPager.visibility = View.GONE
                    binding.loadingProgressBar.visibility = View.GONE
                    binding.pagesNotFoundImageView.visibility = View.VISIBLE
                    binding.downloadContainer.visibility = View.VISIBLE
                    binding.downloadIconImageView.visibility = View.VISIBLE
                    binding.assetLoadingProgressBar.visibility = View.GONE
                    binding.quranPagesNotAvailableTextView.visibility = View.GONE
                    binding.errorTextView.visibility = View.VISIBLE
                    binding.downloadButton.visibility = View.GONE
                    binding.cancelButton.visibility = View.GONE
                    binding.retryButton.visibility = View.VISIBLE
                    binding.errorTextView.text = DownloadErrorMessages.formatError(requireContext(),
                        assetPackCheckUiState.message)
                }
                is AssetPackCheckState.Flag -> {
                    Logger.log("show state 2: ${assetPackCheckUiState.value}")
                    updateDownloadState(assetPackCheckUiState.value, true)
                }
            }
        }

        // Only Ready changes the screen here. Every other pack state is ignored, leaving the panel
        // as the other flows last set it.
        downloadViewModel.getPackStateFlow().collectInLifecycle(viewLifecycleOwner) { assetPackReadyUiState ->
            Logger.log("assetPackReadyUiState: $assetPackReadyUiState")
            if (assetPackReadyUiState == null) return@collectInLifecycle
            if (assetPackReadyUiState is ModuleState.Ready) {
                binding.viewPager.visibility = View.VISIBLE
                binding.pagesNotFoundImageView.visibility = View.GONE
                binding.downloadContainer.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                binding.assetLoadingProgressBar.visibility = View.GONE
                binding.quranPagesNotAvailableTextView.visibility = View.GONE
                binding.downloadButton.visibility = View.GONE
                binding.cancelButton.visibility = View.GONE
                binding.retryButton.visibility = View.GONE
                // The page list is requested only once the pack is ready. pageMetaLive then fills
                // the adapter.
                viewModel.loadPageNumbers()
            }
        }

        // Progress reports from the registered monitor. They go through the same status handling
        // with the error text preferred.
        downloadViewModel.getObservedStateFlow().collectInLifecycle(viewLifecycleOwner) { assetPackUpdateListenerState ->
            Logger.log("assetPackUpdateListenerState 3: $assetPackUpdateListenerState")
            if (assetPackUpdateListenerState == null) return@collectInLifecycle
            updateDownloadState(assetPackUpdateListenerState, false)
        }

        viewModel.currentAyahLive.observe(viewLifecycleOwner) { ayah ->
            if (ayah != null) {
                // The value is a 1-based page number. The pager is moved without animation and
                // only when it is not already showing that page; for example, page 12 moves the
                // pager to position 11.
                val pageNum = ayah.toInt()
                Logger.log("currentPageNumber: $pageNum")
                pagesAdapter?.let { adapter ->
                    if (!adapter.isEmpty()) {
                        if (pageNum != binding.viewPager.currentItem + 1) {
                            binding.viewPager.setCurrentItem(pageNum - 1, false)
                        }
                    }
                }
            }
        }
        // A page saved elsewhere (the page picker, a search result, a drawer entry) is shown; the pager's own page
        // changes save the page it already shows.
        viewModel.readingPageLive.observe(viewLifecycleOwner) { page ->
            if (pagesAdapter?.isEmpty() == false && page != binding.viewPager.currentItem + 1) {
                // Same 1-based to 0-based shift as above, and again without animation.
                binding.viewPager.setCurrentItem(page - 1, false)
            }
        }
        viewModel.pageMetaLive.observe(viewLifecycleOwner) { pages ->
            if (pages != null) {
                Logger.log("pages: ${pages.size}, ${pages.hashCode()}")
                // After the items are set, the pager jumps to the page stored in preferences,
                // 1-based, so stored page 1 means position 0. The jump happens even when the
                // adapter is null.
                pagesAdapter?.setItems(pages)
                binding.viewPager.setCurrentItem(viewModel.preferences.getQuranReadingPageNumber() - 1, false)
            }
        }
        viewModel.colorSettingLive.observe(viewLifecycleOwner) { colorScheme ->
            if (colorScheme != null) {
                applyColorScheme(colorScheme)
            }
        }
    }

    /**
     * Maps one pack status to a full panel layout. The flag chooses, for FAILED and CANCELED only,
     * between the "pages not available" text (true) and the error text (false). It returns early
     * without a view, since each branch reads binding.
     */
    private fun updateDownloadState(assetPackState: AssetPackState, showPagesInsteadOfError: Boolean) {
        if (view == null) return
        when (assetPackState.status) {
            AssetPackStatus.PENDING -> {
                Logger.log("pending")
                binding.viewPager.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                binding.pagesNotFoundImageView.visibility = View.VISIBLE
                binding.downloadContainer.visibility = View.VISIBLE
                binding.downloadIconImageView.visibility = View.VISIBLE
                // This VISIBLE is undone by showIndeterminateProgress when the bar was
                // determinate, and is restored two lines later.
                binding.assetLoadingProgressBar.visibility = View.VISIBLE

                showIndeterminateProgress()

                binding.assetLoadingProgressBar.visibility = View.VISIBLE
                binding.quranPagesNotAvailableTextView.visibility = View.GONE
                binding.errorTextView.visibility = View.VISIBLE
                binding.downloadButton.visibility = View.GONE
                binding.cancelButton.visibility = View.VISIBLE
                binding.retryButton.visibility = View.GONE
                binding.errorTextView.text = getString(R.string.wait_loading)
            }

            AssetPackStatus.DOWNLOADING -> {
                val bytesDownloaded = assetPackState.bytesDownloaded
                val totalBytesToDownload = assetPackState.totalBytesToDownload
                // Percent of the pack received. For example, 25,000,000 of 100,000,000 bytes gives
                // 25.0, which becomes 25 for the bar.
                val progress =  bytesDownloaded * 100.0 / totalBytesToDownload
                val pr = progress.toInt()
                Logger.log("downloading: $pr done")
                binding.viewPager.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                binding.pagesNotFoundImageView.visibility = View.VISIBLE
                binding.downloadContainer.visibility = View.VISIBLE
                binding.downloadIconImageView.visibility = View.VISIBLE
                binding.assetLoadingProgressBar.apply {
                    visibility = View.VISIBLE
                    isIndeterminate = false
                    setProgressCompat(pr, true)
                }
                binding.quranPagesNotAvailableTextView.visibility = View.GONE
                binding.errorTextView.visibility = View.VISIBLE
                binding.downloadButton.visibility = View.GONE
                binding.cancelButton.visibility = View.VISIBLE
                binding.retryButton.visibility = View.GONE
                // Sizes are shown in decimal megabytes with two decimals. For example, 25,500,000
                // of 100,000,000 bytes reads as 25.50 and 100.00, joined by a slash.
                binding.errorTextView.text = getString(R.string.megabytes_str,
                    String.format("%.2f", bytesDownloaded / 1000L / 1000.0)) +
                        "/" +
                        getString(R.string.megabytes_str,
                    String.format("%.2f", totalBytesToDownload / 1000L / 1000.0))
            }

            AssetPackStatus.TRANSFERRING -> {
                Logger.log("transferring")
                binding.viewPager.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                binding.pagesNotFoundImageView.visibility = View.VISIBLE
                binding.downloadContainer.visibility = View.VISIBLE
                binding.downloadIconImageView.visibility = View.VISIBLE

                showIndeterminateProgress()

                binding.assetLoadingProgressBar.visibility = View.VISIBLE
                binding.quranPagesNotAvailableTextView.visibility = View.GONE
                binding.errorTextView.visibility = View.VISIBLE
                binding.downloadButton.visibility = View.GONE
                // During transfer no Cancel button is offered, and only the indeterminate bar and
                // the processing text are shown.
                binding.cancelButton.visibility = View.GONE
                binding.retryButton.visibility = View.GONE
                binding.errorTextView.text = getString(R.string.download_processing)
            }

            AssetPackStatus.COMPLETED -> {
                Logger.log("completed: ${downloadViewModel.getPackStateFlow().value}")
                // Leaves the views as they are and asks the download view model to prepare the
                // pack by name. The pager appears only when the pack state later reports Ready.
                downloadViewModel.prepareAssetPack(assetPackState.name)
            }

            AssetPackStatus.FAILED -> {
                Logger.log("failed: ${assetPackState.errorCode}")
                binding.viewPager.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                binding.pagesNotFoundImageView.visibility = View.VISIBLE
                binding.downloadContainer.visibility = View.VISIBLE
                binding.downloadIconImageView.visibility = View.VISIBLE
                binding.assetLoadingProgressBar.visibility = View.GONE
                binding.quranPagesNotAvailableTextView.visibility = if (showPagesInsteadOfError) View.VISIBLE else View.GONE
                binding.errorTextView.visibility = if (!showPagesInsteadOfError) View.VISIBLE else View.GONE
                binding.downloadButton.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.GONE
                binding.retryButton.visibility = View.GONE
                // The error code goes through DownloadErrorMessages, using the text view's own
                // context. The text is set even when the flag hides that view.
                binding.errorTextView.text = DownloadErrorMessages.formatError(binding.errorTextView.context,
                    assetPackState.errorCode)
            }

            AssetPackStatus.CANCELED -> {
                Logger.log("canceled")
                binding.viewPager.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                binding.pagesNotFoundImageView.visibility = View.VISIBLE
                binding.downloadContainer.visibility = View.VISIBLE
                binding.downloadIconImageView.visibility = View.VISIBLE
                binding.assetLoadingProgressBar.visibility = View.GONE
                binding.quranPagesNotAvailableTextView.visibility = if (showPagesInsteadOfError) View.VISIBLE else View.GONE
                binding.errorTextView.visibility = if (!showPagesInsteadOfError) View.VISIBLE else View.GONE
                binding.downloadButton.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.GONE
                binding.retryButton.visibility = View.GONE
                binding.errorTextView.text = getString(R.string.download_canceled)
            }

            AssetPackStatus.WAITING_FOR_WIFI -> {
                Logger.log("waiting for wifi")
                binding.viewPager.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                binding.pagesNotFoundImageView.visibility = View.VISIBLE
                binding.downloadContainer.visibility = View.VISIBLE
                binding.downloadIconImageView.visibility = View.VISIBLE

                showIndeterminateProgress()

                binding.assetLoadingProgressBar.visibility = View.VISIBLE
                binding.quranPagesNotAvailableTextView.visibility = View.GONE
                binding.errorTextView.visibility = View.VISIBLE
                binding.downloadButton.visibility = View.GONE
                binding.cancelButton.visibility = View.VISIBLE
                binding.retryButton.visibility = View.GONE
                binding.errorTextView.text = getString(R.string.download_waiting_for_wifi)
                // attachActivity is called at most once per fragment instance, while the status
                // text and Cancel button are refreshed on every repeat of this state.
                if(!wifiDialogShown){
                    downloadViewModel.attachActivity(requireActivity())
                    wifiDialogShown = true
                }
            }

            // Neither this branch nor UNKNOWN sets the error text, so it keeps whatever an earlier
            // state wrote; in UNKNOWN it is hidden.
            AssetPackStatus.NOT_INSTALLED -> {
                Logger.log("asset pack is not downloaded yet")
                binding.viewPager.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                binding.pagesNotFoundImageView.visibility = View.VISIBLE
                binding.downloadContainer.visibility = View.VISIBLE
                binding.downloadIconImageView.visibility = View.VISIBLE
                binding.assetLoadingProgressBar.visibility = View.GONE
                binding.quranPagesNotAvailableTextView.visibility = View.VISIBLE
                binding.errorTextView.visibility = View.GONE
                binding.downloadButton.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.GONE
                binding.retryButton.visibility = View.GONE
            }

            AssetPackStatus.UNKNOWN -> {
                Logger.log("unknown status")
                binding.viewPager.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                binding.pagesNotFoundImageView.visibility = View.VISIBLE
                binding.downloadContainer.visibility = View.VISIBLE
                binding.downloadIconImageView.visibility = View.VISIBLE
                binding.assetLoadingProgressBar.visibility = View.GONE
                binding.quranPagesNotAvailableTextView.visibility = View.GONE
                binding.errorTextView.visibility = View.GONE
                binding.downloadButton.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.GONE
                binding.retryButton.visibility = View.GONE
            }
        }
    }

    /**
     * Each call replaces the field without unregistering an older monitor. Start therefore relies
     * on the stop and destroy-view paths clearing it first.
     */
    private fun createAssetPackRequest() {
        assetPackRequest = AssetPackMonitor(viewModel.getPagesImagesDirectory()).also { request ->
            downloadViewModel.registerStateListener(request)
        }
    }

    private fun setupViews() {
        // The first and last '*' mark the part of the string drawn in the medium font, and both
        // markers are removed. The layout's own text stays when there are fewer than two markers
        // or the font fails to load.
        val text = getString(R.string.quran_pages_not_found)
        val start = text.indexOfFirst { it == '*' }
        val end = text.indexOfLast { it == '*' }
        if (start > -1 && end > -1 && start != end) {
            FontLoader.loadFont(requireContext(), R.font.roboto_medium)?.let { typeface ->
                binding.quranPagesNotAvailableTextView.text = SpannableStringBuilder(text).apply {
                    // For "a *b* c", start is 2 and end is 4. The span covers "*b" at [2,4).
                    // Deleting index 2 shifts the span to [2,3) over "b", and the closing star,
                    // now at 3, is removed by replace(end − 1, end).
                    setSpan(CustomTypefaceSpan(typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    replace(start, start + 1, "")
                    replace(end - 1, end, "")
                }
            }
        }

        // On screens of 400 dpi and above, the placeholder image gets 40 dp top and bottom
        // margins.
        if (ScreenInfo.densityDpi >= DisplayMetrics.DENSITY_400)
            (binding.pagesNotFoundImageView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = dpToPx(40.0)
                bottomMargin = dpToPx(40.0)
                binding.pagesNotFoundImageView.layoutParams = this
            }

        // ViewPager2's first child is its internal RecyclerView, and the overscroll effect is
        // turned off on it.
        binding.viewPager.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER

        // Paired with the unregister in onDestroyView, since each new view registers the callback
        // again.
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        ContextCompat.getDrawable(binding.viewPager.context, R.drawable.bg_quran_page_separator)?.let {
            binding.viewPager.addItemDecoration(DividerItemDecoration(it))
        }

        // The adapter is created with this fragment and is also set as the pager's adapter.
        pagesAdapter = AyahPagerAdapter(this@QuranPagesFragment).also(binding.viewPager::setAdapter)

        // A tap anywhere on the root closes the activity's menu through refresh.
        binding.root.setThrottleOnClickListener { refresh() }
        binding.downloadButton.setThrottleOnClickListener {
            downloadViewModel.downloadAssetPack(viewModel.getPagesImagesDirectory())
        }
        binding.cancelButton.setThrottleOnClickListener {
            // Cancel deletes the pack for the pages directory, and Retry loads it again. Download,
            // Cancel and Retry all pass the same directory from the reading view model.
            downloadViewModel.deleteAssetPack(viewModel.getPagesImagesDirectory())
        }
        binding.retryButton.setThrottleOnClickListener {
            downloadViewModel.loadAssetPack(viewModel.getPagesImagesDirectory())
        }

        // Keep the pages clear of the display cutout on both sides
        Insetter.builder()
            .setOnApplyInsetsListener { v, insets, _ ->
                val cutout = insets.displayCutout ?: return@setOnApplyInsetsListener
                // The wider side inset is applied to both sides, so the pages stay centred. For
                // example, a left inset of 80 and a right inset of 0 give 80 on each side. Without
                // a cutout the padding is left unchanged.
                val horizontalPadding = max(cutout.safeInsetLeft, cutout.safeInsetRight)
                v.setPadding(horizontalPadding, cutout.safeInsetTop, horizontalPadding, cutout.safeInsetBottom)
            }
            .applyToView(binding.viewPager)

        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Landscape crops the placeholder image to fill the space, and portrait fits the whole
        // image.
        binding.pagesNotFoundImageView.scaleType = if (isLandscape) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
    }

    /**
     * The monitor is registered before the load request, so state changes caused by the request
     * reach the observed state flow.
     */
    private fun startAssetPackDownload() {
        createAssetPackRequest()
        downloadViewModel.loadAssetPack(viewModel.getPagesImagesDirectory())
    }

    private fun cancelAssetPackRequest() {
        // Unregisters the monitor if there is one and clears the field, so calling this twice does
        // nothing the second time.
        assetPackRequest?.let { downloadViewModel.unregisterStateListener(it) }
        assetPackRequest = null
    }

    override fun bindPage(position: Int, page: Int, bookmark: Bookmark?, favorite: Favorite?, note: Note?) {}

    override fun onPageSelected(page: Int) {
        // Moves to a 1-based page picked by the listener, using ViewPager2's default smooth
        // scroll, unlike the observers, which jump without animation.
        binding.viewPager.setCurrentItem(page - 1)
    }

    override fun setCurrentPage(page: Int) {}

    companion object {
        fun newInstance() = QuranPagesFragment()
    }
}
