/*
 * Shows one surah's ayahs in a vertical RecyclerView that is fed by the reader-item list of an
 * activity-scoped QuranReadingViewModel, and reports its position and state to the host activity
 * through QuranMenuListener. When the list is committed, a saved ayah and offset are restored if
 * they belong to the reading surah. The first visible position and its pixel top are saved
 * whenever scrolling goes idle and again when the view is torn down. Jumps to an ayah offer an
 * undo snackbar that returns to the exact earlier spot. The stateSaved flag is set in
 * onSaveInstanceState and cleared in onStart, and it decides whether onDestroyView and onDestroy
 * persist anything.
 */
package com.beltero.android.sajde.quran2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.quran.ayat.AyahAdapter
import app.ui.binding.FragmentQuranReadSurahBinding
import com.google.android.material.snackbar.Snackbar
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import dev.chrisbanes.insetter.Insetter
import javax.inject.Inject
import app.language.LanguageManager
import listener.QuranMenuListener
import logging.Logger
import app.quran.menu.QuranMenuDialog
import app.quran.menu.ReadingTheme
import app.quran.ayat.ReaderItem
import app.quran.ViewMode
import app.quran.model.Bookmark
import app.quran.model.Favorite
import app.quran.model.Note
import app.state.FunctionObserverK
import app.state.PageView

/**
 * Acts as the adapter's delegate and as a PageView, so both the adapter and the host query page,
 * selection and fullscreen state through these overrides.
 */
class SurahReadFragment : HiltFragmentThirdBase(), AyahAdapter.AyahAdapterDelegate, PageView {

    private var adapter: AyahAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Holds the only menu dialog this fragment keeps. bindPage dismisses the previous one before
     * replacing it, and isFullscreen and isLoading read whether it is showing.
     */
    private var dialog: QuranMenuDialog? = null
    private var snackbar: Snackbar? = null
    /**
     * While true (until the next onStart), teardown skips saving the position and the mode
     * change.
     */
    private var stateSaved = false
    /**
     * Set in onCreateView and nulled at the very end of onDestroyView. Posted callbacks and
     * updateProgress go through _binding because binding throws outside that window.
     */
    private var _binding: FragmentQuranReadSurahBinding? = null
    private val binding: FragmentQuranReadSurahBinding get() = _binding!!
    private val viewModel: QuranReadingViewModel by activityViewModels()
    @Inject lateinit var languageProvider: LanguageManager

    companion object {
        fun create(): SurahReadFragment {
            return SurahReadFragment()
        }
    }

    /**
     * Returns the adapter position of the first visible row, or the stored ayah id while the list
     * is empty.
     */
    override fun getCurrentPage(): Int = firstVisiblePosition
    override val drawerLayout: DrawerLayout? get() = (activity as? QuranMenuListener)?.getDrawerLayout()
    override fun getRecyclerView(): RecyclerView? = _binding?.surahRecyclerView
    /**
     * Returns true only when no menu dialog is showing and the host activity reports itself
     * active.
     */
    override val isFullscreen: Boolean get() = (dialog == null || !dialog!!.isShowing) && isHostActive

    /**
     * Always scrolls smoothly with a zero offset, and page 1 maps to position 0.
     */
    override fun setCurrentPage(page: Int) = scrollToPosition(page, 0, true)

    override val isSelectionEnabled: Boolean get() = (activity as? QuranMenuListener)?.isSelectionEnabled() == true

    /**
     * Returns true only when neither a menu dialog nor the fast scroller is showing.
     */
    override fun isLoading(): Boolean = (dialog == null || !dialog!!.isShowing) && !binding.fastScroller.isShowing

    /**
     * Builds the menu for one ayah from the current theme, its bookmark, favorite and note
     * markers, and the surah that contains ayahId. The dialog's result extras go back to
     * onAyahAction with the same ayahId and page; a null intent passes null extras.
     */
    override fun bindPage(ayahId: Int, page: Int, bookmark: Bookmark?, quranFavorite: Favorite?, note: Note?) {
        val ctx = requireContext()
        val dialog = QuranMenuDialog.Factory.create(
            ctx,
            viewModel.getReadingTheme(),
            bookmark,
            quranFavorite,
            note,
            viewModel.getSurah(ayahId),
            ayahId,
            page
        )
        dialog.setOnResultListener { intent ->
            viewModel.onAyahAction(ayahId, page, intent?.extras)
        }
        // The old dialog is dismissed before the new one is shown, so at most one menu stays on
        // screen; the field is replaced only after show.
        this.dialog?.dismiss()
        dialog.show()
        this.dialog = dialog
    }

    /**
     * Captures the current first visible position and its pixel top before jumping. For example,
     * if the list is at position 40 with top -120 and the user jumps to ayah 5, undo scrolls
     * straight back to 40 at offset -120.
     */
    override fun scrollToAyah(n: Int) {
        val top = firstVisiblePosition
        val offset = getViewTop(top)
        showUndoSnackbar(getString(R.string.you_are_on_ayah, AppUtils.toArabicDigits(n.toString(), false))) {
            // A smooth scroll toward the target may still be running, so it is stopped first;
            // otherwise it would keep moving the list after the undo jump.
            binding.surahRecyclerView.stopScroll()
            scrollToPosition(top, offset, false)
        }
        scrollToPosition(n, 0, true)
    }

    val isHostActive: Boolean get() = (activity as? QuranMenuListener)?.isActive() == true

    /**
     * If the adapter has zero items, the stored reading ayah id is used instead of the layout
     * manager's answer. That answer would be -1 (no position) for an empty list. A null adapter
     * falls through to the layout manager, and then to 0.
     */
    private val firstVisiblePosition: Int
        get() = if (adapter?.itemCount == 0)
            viewModel.preferences.getQuranReadingAyatId()
        else layoutManager?.findFirstVisibleItemPosition() ?: 0

    /**
     * Returns 0 when the row is not currently laid out, so the offset is lost for rows that are
     * off screen.
     */
    private fun getViewTop(position: Int): Int {
        return layoutManager?.findViewByPosition(position)?.top ?: 0
    }

    /**
     * Registers three observers on viewLifecycleOwner, so they stop delivering once the view is
     * destroyed and start again with the next view.
     */
    private fun observeViewModel() {
        viewModel.readerItemsLive.observe(
            viewLifecycleOwner,
            FunctionObserverK { books ->
                if (books != null) {
                    books as List<ReaderItem>
                    // An empty list means the content is still loading: the spinner is shown while
                    // the list and the reading progress bar are hidden.
                    val isLoading = books.isEmpty()

                    (activity as? QuranMenuListener)?.setCurrentAyah(viewModel.currentAyahLive.value)

                    binding.loadingProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                    binding.surahRecyclerView.visibility = if (isLoading) View.GONE else View.VISIBLE
                    binding.readProgressBar.visibility = if (isLoading) View.GONE else View.VISIBLE

                    // Restored once the list is committed, so the target row exists (the layout manager takes it
                    // on its next layout), and once the rows are the reading surah's; the saved page number is used
                    // as the pixel offset, 0 if absent. Ayah 1 shows the list's top.
                    val readingSurah = books.firstNotNullOfOrNull { (it as? ReaderItem.AyahItem)?.quranText?.surahNumber }
                    adapter?.submitList(books) {
                        // The restore runs only when a saved ayah number exists and the first ayah
                        // row's surah equals the stored reading surah. Saved ayah 1 goes to
                        // position 0, and saved ayah 12 goes to position 12 at the saved offset.
                        // Afterwards restoreState receives an empty bundle, just as
                        // scrollToPosition does after each jump.
                        viewModel.savedAyahNumber?.toInt()?.takeIf { readingSurah == viewModel.preferences.getQuranReadingSurahId() }?.let {
                            layoutManager?.scrollToPositionWithOffset(if (it == 1) 0 else it, viewModel.savedPageNumber?.toInt() ?: 0)
                            viewModel.restoreState(Bundle.EMPTY)
                        }
                    }

                    // force update progress
                    binding.surahRecyclerView.post { updateProgress(1) }
                }
            })
        viewModel.colorSettingLive.observe(
            viewLifecycleOwner,
            FunctionObserverK { setting ->
                if (setting != null) {
                    applyReadingTheme(setting as ReadingTheme)
                }
            })
        // An error state swaps the list for the error text and clears the host's current ayah. The
        // Idle state opens WelcomeActivity and finishes the host. All other states are ignored.
        viewModel.assetPackState.observe(
            viewLifecycleOwner,
            FunctionObserverK { uiState ->
                if (uiState != null) {
                    when (uiState) {
                        is AssetPackUiState.ShowError -> {
                            Logger.debug("showError")

                            binding.surahRecyclerView.visibility = View.GONE
                            binding.loadingProgressBar.visibility = View.GONE
                            binding.readProgressBar.visibility = View.GONE
                            binding.errorTextView.visibility = View.VISIBLE
                            binding.errorTextView.text = uiState.message

                            (activity as? QuranMenuListener)?.setCurrentAyah(null)
                        }

                        is AssetPackUiState.Idle -> {
                            activity?.let {
                                startActivity(Intent(it, WelcomeActivity::class.java))
                                it.finish()
                            }
                        }

                        else -> {}
                    }
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the view model state before the observers are attached, so the first committed
        // list already sees any saved ayah and offset.
        viewModel.restoreState(savedInstanceState)
        setupRecyclerView(view.context)
        observeViewModel()
    }

    private fun setupRecyclerView(cx: Context) {
        // The theme and font are passed as lambdas and read on demand. Ayah selection is dropped
        // while the host is inactive or the fast scroller is showing. Both remaining callbacks
        // call goToPosition with 1 as the second argument.
        adapter = AyahAdapter(
            cx,
            this,
            { viewModel.getReadingTheme() },
            { viewModel.getCurrentFont() },
            { (activity as? QuranMenuListener)?.toggleMenu() },
            { page, verseId ->
                if (isHostActive && !binding.fastScroller.isShowing) {
                    viewModel.onAyatSelected(page, verseId)
                }
            },
            { viewModel.goToPosition(it, 1) },
            { viewModel.goToPosition(it, 1) },
            languageProvider
        ).apply {
            setHasStableIds(true)
        }

        layoutManager = LinearLayoutManager(cx, RecyclerView.VERTICAL, false)
        binding.surahRecyclerView.setLayoutManager(layoutManager)
        binding.surahRecyclerView.setAdapter(adapter)
        adapter?.bindFastScroller(binding.fastScroller)
        // With no item animator, list updates are applied without change animations.
        binding.surahRecyclerView.setItemAnimator(null)
        // Saves the position each time scrolling settles to idle, and refreshes the reading
        // progress on every scroll step.
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    saveScrollPosition()
                }
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                updateProgress(dy)
            }
        }
        binding.surahRecyclerView.addOnScrollListener(scrollListener)
        // Kept so that onDestroyView can detach this same listener instance.
        this.scrollListener = scrollListener
        binding.rootLayout.setThrottleOnClickListener { (activity as? QuranMenuListener)?.toggleMenu() }
        // applyInsets runs on the list every time window insets are dispatched to it.
        Insetter.builder()
            .setOnApplyInsetsListener { view, insets, _ ->
                applyInsets(view, insets)
            }
            .applyToView(binding.surahRecyclerView)
    }

    /**
     * Lifts the snackbar anchor above the system bar plus the bottom panel; for example, a 48 px
     * bottom inset and a 56 px panel give a 104 px margin. Without a display cutout the method
     * returns early, and the list padding and scroller margin keep their previous values.
     */
    private fun applyInsets(view: View, insets: WindowInsetsCompat) {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val bottomPanelHeight = resources.getDimensionPixelSize(R.dimen.quran_read_bottom_panel_height)
        val anchor = binding.snackBarAnchor
        val anchorParams = anchor.layoutParams as ViewGroup.MarginLayoutParams
        anchorParams.bottomMargin = systemInsets.bottom + bottomPanelHeight
        anchor.layoutParams = anchorParams
        val cutout = insets.displayCutout ?: return
        // Only horizontal padding is applied, and top and bottom are reset to 0, so the list
        // scrolls under the bars vertically.
        view.setPadding(cutout.safeInsetLeft, 0, cutout.safeInsetRight, 0)
        val fastScroller = binding.fastScroller
        val scrollerParams = fastScroller.layoutParams as ViewGroup.MarginLayoutParams
        scrollerParams.leftMargin = cutout.safeInsetLeft
        fastScroller.layoutParams = scrollerParams
    }

    /**
     * Page 1 is mapped to position 0 so that the first ayah shows the list's top. A non-smooth
     * jump happens immediately only when the list is laid out with no layout pending. restoreState
     * gets an empty bundle right away in both branches, even though the smooth scroll is posted to
     * run later.
     */
    private fun scrollToPosition(page: Int, offset: Int, smooth: Boolean) {
        val pos = if (page == 1) 0 else page
        if (smooth) {
            scrollNearPosition(pos)
        } else {
            _binding?.surahRecyclerView?.let { recyclerView ->
                if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
                    layoutManager?.scrollToPositionWithOffset(pos, offset)
                } else {
                    // scroll once the next layout pass is done
                    recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            l: Int,
                            t: Int,
                            r: Int,
                            b: Int,
                            ol: Int,
                            ot: Int,
                            or: Int,
                            ob: Int
                        ) {
                            // The listener removes itself first, so the jump runs on one layout
                            // pass only.
                            view.removeOnLayoutChangeListener(this)
                            layoutManager?.scrollToPositionWithOffset(pos, offset)
                        }
                    })
                }
            }
        }
        viewModel.restoreState(Bundle.EMPTY)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
    }

    override fun onStart() {
        super.onStart()
        stateSaved = false
    }

    /**
     * Stores the first visible position and its pixel top together with the surah id and page
     * number currently held in preferences.
     */
    private fun saveScrollPosition() {
        val pos = firstVisiblePosition
        val off = getViewTop(pos)
        viewModel.saveReadingAyah(pos, off, viewModel.preferences.getQuranReadingSurahId(), viewModel.preferences.getQuranReadingPageNumber())
    }

    /**
     * Applies the theme to the chrome around the list: the reading progress bar's height and
     * background, the error text colour and the spinner tint.
     */
    fun applyReadingTheme(setting: ReadingTheme) {
        binding.readProgressBar.apply {
            val p = layoutParams
            p.width = ViewGroup.LayoutParams.MATCH_PARENT
            p.height = resources.getDimensionPixelSize(setting.readProgressHeight)
            layoutParams = p
            background = ContextCompat.getDrawable(context, setting.readProgressBackgroundColor)
        }
        binding.errorTextView.setTextColor(ContextCompat.getColor(binding.errorTextView.context, setting.surahsItemText1Color))
        binding.loadingProgressBar.indeterminateDrawable?.let {
            // The drawable is wrapped to apply the tint, then the unwrapped drawable is set back
            // on the spinner.
            val wrappedDrawable = DrawableCompat.wrap(it)
            DrawableCompat.setTint(
                wrappedDrawable,
                ContextCompat.getColor(
                    binding.loadingProgressBar.context,
                    setting.surahsFastScrollColor
                )
            )
            binding.loadingProgressBar.indeterminateDrawable = DrawableCompat.unwrap(wrappedDrawable)
        }
    }

    /**
     * The position is saved and the scroll listener removed before the binding is cleared, because
     * that removal goes through binding. The dialog is dismissed so it does not outlive the view.
     */
    override fun onDestroyView() {
        if (!stateSaved) {
            saveScrollPosition()
        }
        scrollListener?.let { binding.surahRecyclerView.removeOnScrollListener(it) }
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        Logger.debug("onDestroy")
        if (!stateSaved) {
            // Reports SURAH mode to the view model unless instance state has been saved since the
            // last onStart.
            viewModel.onReadingModeSelected(ViewMode.SURAH)
        }
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuranReadSurahBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Computes the percentage as offset*100/(range-extent). For example, offset 500, range 3000
     * and extent 1000 give 25. When offset is 0 and range equals extent, the result is 0/0 = NaN
     * and the bar is left unchanged.
     */
    private fun updateProgress(dy: Int) {
        if (dy == 0) {
            return
        }
        val offset = _binding?.surahRecyclerView?.computeVerticalScrollOffset() ?: 0
        val range = _binding?.surahRecyclerView?.computeVerticalScrollRange() ?: 1
        val extent = _binding?.surahRecyclerView?.computeVerticalScrollExtent() ?: 0
        val progress = offset * 100f / (range - extent)
        if (!progress.isNaN()) {
            _binding?.readProgressBar?.progress = progress.toInt()
        }
    }

    /**
     * When the target is more than 7 rows from the first visible row, the list first jumps to 7
     * rows short of it. For example, going from 50 to target 10 jumps to 17 and then
     * smooth-scrolls to 10; within ±7 no jump is made. The smooth scroll is posted so that it
     * starts after the jump's layout.
     */
    private fun scrollNearPosition(position: Int) {
        val firstVisiblePosition = firstVisiblePosition
        val delta = firstVisiblePosition - position
        // jump close to the target first so the smooth scroll stays short
        val nearPosition = when {
            delta > 7 -> position + 7
            delta < 7 * -1 -> position - 7
            else -> firstVisiblePosition
        }
        if (nearPosition != firstVisiblePosition) {
            layoutManager?.scrollToPosition(nearPosition)
        }
        _binding?.surahRecyclerView?.let { recyclerView ->
            recyclerView.post {
                // If the view has been destroyed before the posted block runs, the block returns
                // without scrolling.
                val ctx = _binding?.surahRecyclerView?.context ?: return@post
                val smoothScroller = object : LinearSmoothScroller(ctx) {
                    override fun getVerticalSnapPreference(): Int {
                        // Snaps the target row to the top of the list instead of scrolling the
                        // least distance needed.
                        return LinearSmoothScroller.SNAP_TO_START
                    }
                }
                smoothScroller.targetPosition = position
                layoutManager?.startSmoothScroll(smoothScroller)
            }
        }
    }

    private fun showUndoSnackbar(
        message: String,
        undoListener: () -> Unit
    ) {
        // Shows the message for 3000 ms, anchored above the bottom panel through snackBarAnchor,
        // with anchor layout tracking switched off. Only the latest snackbar is kept in the field.
        snackbar = Snackbar.make(binding.rootLayout, message, 3000)
            .setAnchorView(binding.snackBarAnchor)
            .setAction(
                R.string.undo
            ) { view: View? -> onUndoClicked(undoListener, view) }
        snackbar?.setAnchorViewLayoutListenerEnabled(false)
        snackbar?.show()
    }

    /**
     * Runs the undo action and ignores the clicked view.
     */
    private fun onUndoClicked(
        listener: () -> Unit,
        view: View?
    ) {
        listener()
    }
}
