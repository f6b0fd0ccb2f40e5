/*
 * Shows one Quran page image inside a pager, together with its surah title, a juz/hizb label, the
 * page number and buttons for bookmarking and navigation. The page number comes from the fragment
 * arguments. setupPageView picks a file or bundled-asset source for the image and hands it to
 * Glide, whose callbacks set pageLoaded. observeViewModel watches the activity-scoped reading view
 * model for the theme, page metadata, reading state and asset-pack errors. The page is revealed by
 * showPage only when both the image has loaded and the reading state targets this page, whichever
 * of the two happens last.
 */
package com.beltero.android.sajde.quran2.ui

import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import assetpack.AssetLocation
import app.quran.ayat.GestureHandler
import app.ui.binding.QuranReadPageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.ScreenInfo
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import app.language.LanguageManager
import logging.Logger
import listener.QuranMenuListener
import app.quran.model.HizbLabel
import app.quran.model.ReadPageItemContainer
import app.notify.CrashReporter
import app.state.Refreshable
import app.quran.menu.ReadingTheme

@AndroidEntryPoint
class QuranPageFragment : HiltFragmentBase() {
    /**
     * Used only to pick the language of the hizb label.
     */
    @Inject lateinit var languageProvider: LanguageManager

    /**
     * Activity-scoped, so every page fragment in the pager shares the same reading state, theme
     * and metadata.
     */
    private val quranViewModel: QuranReadingViewModel by activityViewModels()
    /**
     * Fragment-scoped, so each page gets its own instance.
     */
    private val extractViewModel: AssetPackViewModel by viewModels()

    /**
     * One-based page index, and 1 when no argument was passed.
     */
    private var pageNumber = 1
    private var gestureDetector: GestureHandler? = null
    /**
     * True only after Glide reported success. The readingStateLive observer waits on it so the
     * page is not revealed before its image exists.
     */
    private var pageLoaded = false

    private var _binding: QuranReadPageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * Stores the page under "PAGE_NUMBER", the same key onViewCreated reads back.
         */
        fun newInstance(pageNumber: Int): QuranPageFragment {
            val fragment = QuranPageFragment()
            val args = Bundle()
            args.putInt("PAGE_NUMBER", pageNumber)
            fragment.arguments = args
            return fragment
        }

        // Inverts the page colors for the dark reading theme
        val darkMatrix = floatArrayOf(
            -1.0f, 0.0f, 0.0f, 0.0f, 225.0f,
            0.0f, -1.0f, 0.0f, 0.0f, 225.0f,
            0.0f, 0.0f, -1.0f, 0.0f, 225.0f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = QuranReadPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clears the request while the binding still exists, which cancels a pending load for this
        // view whose listener dereferences binding.
        Glide.with(this).clear(binding.pageImageView)
        gestureDetector = null
        super.onDestroyView()
        // Nulled last, after super, so the steps above can still reach the views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        pageNumber = arguments?.getInt("PAGE_NUMBER", 1) ?: 1
        
        // A single click asks the parent fragment to refresh when it implements Refreshable.
        // Double tap and long press only log.
        gestureDetector = GestureHandler(
            view.context, 
            { false },
            { 
                // Click
                Logger.log("click parent: $parentFragment")
                (parentFragment as? Refreshable)?.refresh() 
            }, 
            { 
                // Double Tap
                Logger.log("double tap parent: $parentFragment")
            }, 
            { 
                // Long Press
                Logger.log("long press parent: $parentFragment")
            }
        )
        
        setupPageView(view)
        observeViewModel()
    }
    
    /**
     * All observers are bound to viewLifecycleOwner, so they stop before _binding is nulled.
     */
    private fun observeViewModel() {
        quranViewModel.colorSettingLive.observe(viewLifecycleOwner) { theme ->
            if (theme != null) {
                applyTheme(theme)
            }
        }
        
        quranViewModel.pageMetaLive.observe(viewLifecycleOwner) { pages ->
             if (pages != null) {
                 // Metadata is zero-based while pages are one-based, so page 1 reads index 0. An
                 // index out of range gives null and leaves the labels unchanged.
                 val currentPage = pages.getOrNull(pageNumber - 1)
                 if (currentPage != null) {
                     binding.surahNameTextView.text = currentPage.surah.title
                     // For example, juz 3 on a page with a quarter number becomes the quran_juz_n
                     // text with digits from toArabicDigits, then a localized comma, a space and
                     // the hizb label.
                     var juzText = getString(R.string.quran_juz_n, AppUtils.toArabicDigits(currentPage.juzNumber.toString(), false))
                     currentPage.quarterNumber?.let {
                         juzText += AppUtils.localizeComma(",") + " " + HizbLabel.formatHizb(binding.surahNameTextView.context, it, languageProvider.currentLanguage)
                     }
                     binding.juzTextView.text = juzText
                     notifyParentJuz()
                 }
             }
        }
        
        // Covers the case where the image loaded first. If the state arrives first,
        // onResourceReady picks it up instead.
        quranViewModel.readingStateLive.observe(viewLifecycleOwner) { readState ->
            if (readState != null && pageNumber == readState.page && pageLoaded) {
                showPage(readState)
            }
        }

        // Only the page currently being read, as given by readingPageLive, swaps its image for the
        // error text, so neighbouring pages in the pager keep their layout.
        quranViewModel.assetPackState.observe(viewLifecycleOwner) { errorAction ->
             if (errorAction != null) {
                 Logger.log("singlePageErrorAction: $errorAction, $pageNumber, ${quranViewModel.readingModeEvents}")
                 val lastPage = quranViewModel.readingPageLive.value
                 if (lastPage != null && pageNumber == lastPage) {
                     binding.bookmarkButton.visibility = View.GONE
                     binding.pageImageView.visibility = View.GONE
                     binding.errorTextView.visibility = View.VISIBLE
                     notifyParentJuz()
                     
                     // ShowError carries its own message; every other error state falls back to
                     // the generic extract error string.
                     if (errorAction is AssetPackUiState.ShowError) {
                        binding.errorTextView.text = errorAction.message
                     } else {
                         binding.errorTextView.text = getString(R.string.quran_extract_error)
                     }
                 }
             }
        }
    }
    
    /**
     * Undoes the error layout from the asset-pack observer and refreshes the bookmark icon from
     * the view model's current bookmark state.
     */
    private fun showPage(readState: ReadPageItemContainer) {
        notifyParentJuz()
        binding.bookmarkButton.visibility = View.VISIBLE
        binding.pageImageView.visibility = View.VISIBLE
        binding.errorTextView.visibility = View.GONE
        updateBookmarkIcon(quranViewModel.isPageBookmarked(pageNumber))
    }

    private fun setupPageView(view: View) {
        // Forces left-to-right so the page layout does not mirror under right-to-left locales.
        ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_LTR)
        
        // Screens at 400 dpi or above get their own top and bottom margins around the image and
        // labels.
        if (ScreenInfo.densityDpi >= 400) {
            val bookmarkParams = binding.bookmarkButton.layoutParams as ViewGroup.MarginLayoutParams
            bookmarkParams.topMargin = AppUtils.dpToPx(17.0)
            binding.bookmarkButton.layoutParams = bookmarkParams

            val imageParams = binding.pageImageView.layoutParams as ViewGroup.MarginLayoutParams
            imageParams.topMargin = AppUtils.dpToPx(12.0)
            imageParams.bottomMargin = AppUtils.dpToPx(4.0)
            binding.pageImageView.layoutParams = imageParams

            val juzParams = binding.juzTextView.layoutParams as ViewGroup.MarginLayoutParams
            juzParams.topMargin = AppUtils.dpToPx(24.0)
            binding.juzTextView.layoutParams = juzParams

            val pnParams = binding.pageNumberButton.layoutParams as ViewGroup.MarginLayoutParams
            pnParams.bottomMargin = AppUtils.dpToPx(6.0)
            binding.pageNumberButton.layoutParams = pnParams
        }

        binding.pageNumberButton.text = AppUtils.toArabicDigits(pageNumber.toString(), false)
        binding.pageImageView.setOnTouchListener { touchedView, event -> onPageTouch(touchedView, event) }

        // The asset-pack info decides where the image lives. Files in storage are handed to Glide
        // as a File, and anything else is read from the APK assets.
        val csacPartitionInfo = extractViewModel.getAssetPackInfo(quranViewModel.getPagesImagesDirectory())
        val pageImagePath = quranViewModel.getPageImagePath(pageNumber, csacPartitionInfo)
        Logger.log("page path: $pageImagePath")

        val pageImage: Any?
        if (csacPartitionInfo?.storageLocation is AssetLocation.StorageFiles) {
            pageImage = File(pageImagePath)
        } else {
            // If opening the full path fails, the crash is recorded and the open is retried with
            // the text after "assets/". For example, "x/assets/p.png" becomes "p.png", and a path
            // without "assets/" is retried unchanged. A second failure leaves the stream null.
            var pageStream = try {
                view.context.assets.open(pageImagePath)
            } catch (e: Exception) {
                Logger.logException(e)
                CrashReporter.setKey("assetsPath", pageImagePath)
                CrashReporter.recordException(e)
                try {
                    view.context.assets.open(pageImagePath.substringAfter("assets/", pageImagePath))
                } catch (e1: Exception) {
                    Logger.logException(e1)
                    CrashReporter.recordException(e1)
                    null
                }
            }
            // use closes the stream once decoding ends, so Glide receives an already decoded
            // bitmap here rather than a stream.
            pageImage = pageStream.use { BitmapFactory.decodeStream(it) }
        }

        // Both callbacks return false, so Glide still performs its normal handling of the target
        // after them.
        Glide.with(this).load(pageImage).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                e?.let { Logger.logError(it, "Failed to load page") }
                // Shows the error text and clears pageLoaded so a later reading state cannot
                // reveal a page without an image.
                binding.errorTextView.visibility = View.VISIBLE
                notifyParentJuz()
                pageLoaded = false
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // Catches up on a reading state that was posted before the image was ready.
                pageLoaded = true
                val readState = quranViewModel.readingStateLive.value
                if (readState != null && readState.page == pageNumber) {
                    showPage(readState)
                }
                return false
            }
        }).into(binding.pageImageView)

        binding.bookmarkButton.setThrottleOnClickListener {
            quranViewModel.togglePageBookmark(pageNumber)
        }

        binding.surahNameTextView.setThrottleOnClickListener {
            (activity as? QuranMenuListener)?.showMenu()
        }

        binding.translationButton.setThrottleOnClickListener {
            // Dialogs go through the parent's fragment manager; without a parent the click does
            // nothing.
            parentFragment?.parentFragmentManager?.let { QuranPagerDialogFragment.show(it) }
        }

        binding.pageNumberButton.setThrottleOnClickListener {
            parentFragment?.parentFragmentManager?.let { PagePickerSheet().show(it, PagePickerSheet::class.java.name) }
        }
        
        // In landscape the image spans the constrained width and takes its height from content, so
        // a tall page can exceed the screen height.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val params = binding.pageImageView.layoutParams as ConstraintLayout.LayoutParams
            params.height = -2 // WRAP_CONTENT
            params.width = 0   // MATCH_CONSTRAINT
            binding.pageImageView.layoutParams = params
        }
    }
    
    /**
     * Passes touches to the gesture handler. After onDestroyView cleared it, touches are consumed
     * by returning true.
     */
    private fun onPageTouch(view: View, event: MotionEvent): Boolean {
        return gestureDetector?.onTouchEvent(event) ?: true
    }
    
    /**
     * Reports the surah id of this page to the activity when it implements QuranMenuListener.
     * Without metadata, or with an out-of-range page, nothing is sent.
     */
    private fun notifyParentJuz() {
        val pages = quranViewModel.pageMetaLive.value
        if (pages != null) {
            val currentPage = pages.getOrNull(pageNumber - 1)
            if (currentPage != null) {
                (activity as? QuranMenuListener)?.onPageChanged(currentPage.surah.surahBase.surahId)
            }
        }
    }
    
    private fun updateBookmarkIcon(isBookmarked: Boolean) {
        // The selected icon gets a null tint, which removes any tint and keeps its own colors. The
        // unselected icon is tinted with the theme's bookmarkPageColor, or black before any theme
        // has been emitted.
        val (drawable, tint) = if (isBookmarked) {
            Pair(ContextCompat.getDrawable(requireContext(), R.drawable.ic_quran_page_bookmark_selected), null)
        } else {
             val unselected = ContextCompat.getDrawable(requireContext(), R.drawable.ic_quran_page_bookmark_unselected)
             val theme = quranViewModel.colorSettingLive.value
             val color = if (theme != null) theme.bookmarkPageColor else android.R.color.black
             Pair(unselected, ContextCompat.getColorStateList(requireContext(), color))
        }
        
        if (drawable != null) {
            val wrapped = DrawableCompat.wrap(drawable)
            binding.bookmarkButton.setImageDrawable(wrapped)
            ImageViewCompat.setImageTintList(binding.bookmarkButton, tint)
        }
    }
    
    private fun applyTheme(theme: ReadingTheme) {
        // Only the dark theme filters the page image; every other theme removes the filter so the
        // image shows its original colors.
        if (theme == ReadingTheme.DARK) {
            binding.pageImageView.colorFilter = ColorMatrixColorFilter(darkMatrix)
        } else {
            binding.pageImageView.colorFilter = null
        }
        
        // A single theme color is shared by all labels and the translation icon, keeping them
        // consistent with each other.
        val textColor = ContextCompat.getColor(requireContext(), theme.surahsItemText1Color)
        binding.surahNameTextView.setTextColor(textColor)
        binding.errorTextView.setTextColor(textColor)
        binding.juzTextView.setTextColor(textColor)
        binding.pageNumberButton.setTextColor(textColor)
        
        val drawable = ContextCompat.getDrawable(binding.translationButton.context, R.drawable.ic_globe)
        if (drawable != null) {
            val wrapped = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrapped, textColor)
            binding.translationButton.setImageDrawable(DrawableCompat.unwrap(wrapped))
        }
    }
}
