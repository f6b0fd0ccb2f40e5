/*
 * Bottom sheet that lets the reader pick a Quran page through two linked wheels, one of 30 juz and
 * one of 604 pages. It opens on the view model's current reading page, and moving either wheel
 * updates the other and the pending currentPage. Nothing is written back until Go, which saves
 * that page to the shared view model and dismisses; Cancel dismisses without saving. Colors come
 * from the view model's reading theme, applied once the views are set up.
 */
package com.beltero.android.sajde.quran2.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.aigestudio.wheelpicker.WheelPicker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.binding.PagePickerBinding
import app.notify.setNavigationBarColor
import app.quran.menu.ReadingTheme

class PagePickerSheet : BottomSheetDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: PagePickerBinding? = null
    private val viewModel: QuranReadingViewModel by activityViewModels()
    /**
     * One-based page number chosen so far. It stays local to the sheet until Go commits it.
     */
    private var currentPage = 1

    private val requireBinding get() = binding!!

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Fullscreen)
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container : android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        binding = PagePickerBinding.inflate(inflater,container , false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        applyTheme(viewModel.getReadingTheme())
    }

    override fun onDestroyView() {
        // Listeners are cleared before binding is nulled so a late wheel callback cannot reach
        // requireBinding.
        requireBinding.juzPicker.onItemSelectedListener = null
        requireBinding.pagePicker.onItemSelectedListener = null
        super.onDestroyView()
        this.binding = null
    }

    private fun setupViews(view: View) {
        // Posted so the dialog's bottom sheet container exists by the time expandBottomSheet looks
        // it up.
        view.post { expandBottomSheet() }
        val typeface = AppUtils.loadFont(view.context, R.font.roboto_regular)
        if (typeface != null) {
            requireBinding.juzPicker.setTypeface(typeface)
            requireBinding.pagePicker.setTypeface(typeface)
        }
        // Falls back to page 1 when the live page has no value yet.
        currentPage = viewModel.readingPageLive.value ?: 1
        val juz = viewModel.quranInfo.getJuz(currentPage)
        requireBinding.juzPicker.apply {
            // The array is used only for its size: position i is labelled as juz i+1 in Arabic
            // digits.
            val juzArray = IntArray(30)
            data = juzArray.mapIndexed { i, _ ->
                view.context.getString(
                    R.string.quran_juz_n,
                    AppUtils.toArabicDigits((i + 1).toString(), false)
                )
            }
            // Juz numbers are one-based while wheel positions start at 0. The selection is set
            // before the listener is attached, so it does not run onJuzSelected.
            setSelectedItemPosition(juz - 1, false)
            setOnItemSelectedListener { picker, item, position -> onJuzSelected(picker, item, position) }
        }
        requireBinding.pagePicker.apply {
            // Same labelling as the juz wheel: position i shows page i+1, covering pages 1 to 604.
            val pagesArray = IntArray(604)
            data = pagesArray.mapIndexed { index, _ ->
                view.context.getString(
                    R.string.quran_page_n,
                    AppUtils.toArabicDigits((index + 1).toString(), false)
                )
            }
            setSelectedItemPosition(currentPage - 1, false)
            setOnItemSelectedListener { picker, item, position -> onPageSelected(picker, item, position) }
        }
        requireBinding.goButton.setThrottleOnClickListener {
            // Go is the only path that commits currentPage to the view model.
            viewModel.saveReadingPage(currentPage)
            this.dismiss()
        }
        requireBinding.cancelButton.setThrottleOnClickListener {
            dismiss()
        }
    }

    private fun expandBottomSheet() {
        dialog?.run {
            // The Material bottom sheet container is made transparent so the tinted rootLayout
            // background shows through.
            val sheet: ViewGroup? = findViewById(R.id.design_bottom_sheet)
            if (sheet != null) {
                sheet.setBackgroundResource(android.R.color.transparent)
                val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
                bottomSheetBehavior.run {
                    // Skipping the collapsed state means a drag down dismisses the sheet instead
                    // of parking it half open.
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    private fun onJuzSelected(picker: WheelPicker, item: Any, position: Int) {
        // Picking a juz jumps to its first page. Position 2 is juz 3, so currentPage becomes
        // getJuzStartPage(3) and the page wheel moves to that page minus 1.
        currentPage = viewModel.quranInfo.getJuzStartPage(position + 1)
        requireBinding.pagePicker.setSelectedItemPosition(currentPage - 1)
    }

    private fun onPageSelected(picker: WheelPicker, item: Any, position: Int) {
        // Position 9 gives page 10, and the juz wheel is moved to getJuz(10) minus 1.
        currentPage = position + 1
        val juz = viewModel.quranInfo.getJuz(currentPage)
        requireBinding.juzPicker.setSelectedItemPosition(juz - 1)
    }

    private fun applyTheme(theme: ReadingTheme) {
        val context = requireBinding.root.context
        // The background is wrapped, tinted with the theme background color, then unwrapped, so it
        // keeps its shape while taking the color. This is skipped when rootLayout has no
        // background.
        requireBinding.rootLayout.background?.let {
            val unwrapped = DrawableCompat.wrap(it)
            DrawableCompat.setTint(unwrapped, ContextCompat.getColor(context, theme.backgroundColor))
            requireBinding.rootLayout.background = DrawableCompat.unwrap(unwrapped)
        }
        requireBinding.cancelButton.setTextColor(ContextCompat.getColor(context, theme.transcriptColor))
        requireBinding.juzPicker.itemTextColor = ContextCompat.getColor(context, theme.transcriptColor)
        requireBinding.pagePicker.itemTextColor = ContextCompat.getColor(context, theme.transcriptColor)
        requireBinding.pagePicker.selectedItemTextColor = ContextCompat.getColor(context, theme.translationColor)
        requireBinding.juzPicker.selectedItemTextColor = ContextCompat.getColor(context, theme.translationColor)
        requireBinding.pagePicker.indicatorColor = ContextCompat.getColor(
            context,
            R.color.quran_page_separator
        )
        requireBinding.juzPicker.indicatorColor = ContextCompat.getColor(
            context,
            R.color.quran_page_separator
        )
        requireBinding.juzTextView.setTextColor(ContextCompat.getColor(context, theme.actionPanelButtonColor))
        requireBinding.pageTextView.setTextColor(ContextCompat.getColor(context, theme.actionPanelButtonColor))

        // The last argument is true for every theme except DARK, compared by reference.
        dialog?.window?.let { window ->
            window.setNavigationBarColor(context, theme.backgroundColor, theme !== ReadingTheme.DARK)
        }
    }

    companion object {
        /**
         * The fragment is tagged with the class name.
         */
        fun show(fragmentManager: FragmentManager) {
            val picker = PagePickerSheet()
            picker.show(fragmentManager, PagePickerSheet::class.java.name)
        }
    }
}
