/*
 * Shows a full-screen bottom-sheet dialog that pages through Quran pages with a ViewPager2 and
 * keeps it in step with the reading page held in the activity-scoped view model. Pager positions
 * are zero-based and page numbers one-based, so every crossing adds or subtracts one.
 * onViewCreated builds the views and adapter, applies the reading theme, then starts the LiveData
 * observers, which load surah metadata into the adapter and move the pager to the stored page.
 * Each swipe passes the new page number to a child fragment found by tag, and dragging the sheet
 * to collapsed or hidden dismisses the dialog.
 */
package com.beltero.android.sajde.quran2.ui

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import quran.translation.TranslationPagerAdapter
import app.ui.binding.TranslationContainerBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.ui.CustomBottomSheetBehavior
import com.beltero.android.sajde.common.util.ScreenSize
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.common.util.setClickListenerWithScale
import com.beltero.android.sajde.common.util.setTextWithScaleEffect
import javax.inject.Inject
import app.state.PageSelectionListener
import app.notify.setNavigationBarColor
import app.quran.menu.ReadingTheme

class QuranPagerDialogFragment : HiltBottomSheetFragmentBase() {

    @Inject lateinit var settings: ScreenSize
    private val viewModel: QuranReadingViewModel by activityViewModels()

    private var _binding: TranslationContainerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = _binding!!

    private val currentPage: Int
        get() = if (pagesAdapter?.isEmpty() == true)
            viewModel.readingPageLive.value ?: 1
        else requireBinding.viewPager.currentItem + 1

    private var pagesAdapter: TranslationPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TranslationContainerBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Stops the pending animation and the page callback before the binding is cleared, so
        // neither can reach a null binding.
        requireBinding.pageNumberTextView.animate().cancel()
        requireBinding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view)
        applyTheme(viewModel.getReadingTheme())
        // Observers start last because the metadata observer needs the adapter that setupView
        // creates.
        observeViewModel()
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The listener is looked up by tag on each swipe; nothing is sent if it is missing,
            // not yet added, or not a PageSelectionListener.
            val f = childFragmentManager.findFragmentByTag(QuranPagesFragment::class.java.name)
            if (f != null && f.isAdded) {
                (f as? PageSelectionListener)?.onPageSelected(currentPage)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.readingPageLive.observe(viewLifecycleOwner) {
            if (it != null) {
                val pageTitle = getString(
                    R.string.quran_page_n,
                    AppUtils.toArabicDigits(it.toString(), false)
                )
                requireBinding.pageNumberTextView.setTextWithScaleEffect(pageTitle)
                // Jumps only when the adapter has items and the pager is on another page, e.g.
                // page 12 moves to position 11 with no animation; a matching page is left alone.
                if (pagesAdapter?.isEmpty() == false && it != requireBinding.viewPager.currentItem + 1)
                    requireBinding.viewPager.setCurrentItem(it - 1, false)
            }
        }
        viewModel.surahMetadataLiveData.observe(viewLifecycleOwner) {

            if (it != null) {
                pagesAdapter?.setItems(it)
                // After the items are replaced, the pager is put back on the stored page, or
                // position 0 when none is stored.
                requireBinding.viewPager.setCurrentItem((viewModel.readingPageLive.value ?: 1) - 1, false)
            }
        }
    }

    private fun setupView(view: View) {
        // The peek offset is 0 in landscape and 60dp in portrait, and the same value is also taken
        // off the pager height below.
        val bottomSheetHeight: Int = if (view.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppUtils.dpToPx(0.0)
        } else {
            AppUtils.dpToPx(60.0)
        }

        // Deferred until the view is posted, so the dialog's design_bottom_sheet frame can be
        // found; if it is missing, only the pager height is set.
        view.post {

            val bottomSheet = dialog?.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent)

                // set custom behavior to the bottom sheet frame
                val behavior = CustomBottomSheetBehavior<View>().apply {
                    // height of bottom sheet "peek" state
                    peekHeight = bottomSheetHeight
                    // The bottom sheet occupies either the full height of its container, or sized to fit based on the bottom sheet content,
                    isFitToContents = true
                    // allow dialog to be closed by scrolling down
                    isHideable = true
                    // set the initial state of the bottom sheet
                    state = BottomSheetBehavior.STATE_EXPANDED

                    // Collapsing is treated the same as hiding, so the sheet never stays at its
                    // peek height.
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            when (newState) {
                                BottomSheetBehavior.STATE_COLLAPSED,
                                BottomSheetBehavior.STATE_HIDDEN -> {
                                    dismiss()
                                }
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }
                    })
                }

                (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior
            }

            // fit the pages below the 48dp header and the peek offset
            (requireBinding.viewPager.getChildAt(0) as? RecyclerView)?.updateLayoutParams {
                // Uses the second entry of getScreenSize minus 48dp and the peek offset, so in
                // landscape the pages get the full value minus 48dp.
                height = AppUtils.getScreenSize(requireActivity())[1] - (AppUtils.dpToPx(48.0) + bottomSheetHeight)
            }
        }

        requireBinding.closeButton.setClickListenerWithScale {
            dismiss()
        }

        // init page adapter
        pagesAdapter = TranslationPagerAdapter(this)
        requireBinding.viewPager.adapter = pagesAdapter
        // Registered only after the adapter is set; onDestroyView removes it again.
        requireBinding.viewPager.registerOnPageChangeCallback(pageChangeListener)
    }

    private fun applyTheme(theme: ReadingTheme) {

        // The root background is tinted through a wrapped copy and then unwrapped back onto the
        // view; nothing happens if there is no background.
        val wrappableDrawable = requireBinding.root.background
        wrappableDrawable?.let {
            val wrappedDrawable = DrawableCompat.wrap(it)
            DrawableCompat.setTint(
                wrappedDrawable,
                ContextCompat.getColor(requireBinding.root.context, theme.backgroundColor)
            )
            requireBinding.root.background = DrawableCompat.unwrap(wrappedDrawable)
        }

        requireBinding.pageNumberTextView.setTextColor(ContextCompat.getColor(requireBinding.root.context, theme.actionPanelButtonColor))

        // The close icon is tinted in MULTIPLY mode with the theme's hint color and is left
        // unchanged if the drawable cannot be loaded.
        with(StorageHelper) { requireBinding.root.context.getDrawableOrNull(R.drawable.ic_popup_close) }?.let { originalDrawable ->
            val wrappedDrawable = DrawableCompat.wrap(originalDrawable)
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(requireBinding.root.context, theme.searchTextHintColor))
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.MULTIPLY)

            requireBinding.closeButton.setImageDrawable(DrawableCompat.unwrap(wrappedDrawable))
        }

        // The final flag is true for every theme except DARK.
        dialog?.window?.setNavigationBarColor(requireBinding.root.context, theme.backgroundColor, theme != ReadingTheme.DARK)
    }

    companion object {
        /**
         * Uses the class name as the tag, the same tag this class searches for when looking up
         * QuranPagesFragment in its children.
         */
        fun show(fragmentManager: FragmentManager) {
            QuranPagerDialogFragment().show(fragmentManager, QuranPagerDialogFragment::class.java.name)
        }
    }
}
