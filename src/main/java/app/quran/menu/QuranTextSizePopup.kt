/*
 * Shows a popup for choosing the reading background theme and the Arabic and translation text
 * sizes, and sends each choice to the view model. The init block sets the popup's size and layout.
 * onContentCreated then wires the three theme buttons and two sliders to the view model. The popup
 * observes the view model's colour setting to mark the current theme button as selected. Showing
 * and hiding the popup is reported to the menu listener.
 */
package app.quran.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.slider.Slider
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.quran2.ui.QuranReadingViewModel
import com.beltero.android.sajde.views.SeekBarView
import listener.QuranMenuListener
import ui.popup2.AnchoredPopup2

class QuranTextSizePopup(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: QuranReadingViewModel,
    private val listener: QuranMenuListener,
) : AnchoredPopup2(context) {

    /**
     * The selectors stay null until onContentCreated finds them; a view missing from the layout
     * stays null and is skipped.
     */
    private var darkSelector: ImageButton? = null
    private var whiteSelector: ImageButton? = null
    private var paperSelector: ImageButton? = null

    init {
        // Content width is the menu width plus padding on both sides, minus one pixel; for example
        // 300 + 2 × 8 − 1 = 315.
        setContentWidth(
            context.resources.getDimensionPixelSize(R.dimen.quran_text_size_menu_width)
                    + 2 * context.resources.getDimensionPixelSize(R.dimen.quran_popup_window_padding1)
                    - 1
        )
        setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentLayoutId(R.layout.quick_action_quran_text_size)
    }

    override fun onShown() {
        listener.onPopupShown()
    }

    override fun onHidden() {
        listener.onPopupHidden()
    }

    override fun onContentCreated(view: View) {
        // Forces left-to-right layout so the theme row and sliders are not mirrored in
        // right-to-left locales.
        ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_LTR)
        darkSelector = view.findViewById<View>(R.id.darkBackgroundSelector) as ImageButton?
        whiteSelector = view.findViewById<View>(R.id.whiteBackgroundSelector) as ImageButton?
        paperSelector = view.findViewById<View>(R.id.paperBackgroundSelector) as ImageButton?
        darkSelector?.setThrottleOnClickListener {
            viewModel.setReadingColor(ReadingTheme.DARK)
        }
        whiteSelector?.setThrottleOnClickListener {
            viewModel.setReadingColor(ReadingTheme.WHITE)
        }
        paperSelector?.setThrottleOnClickListener {
            viewModel.setReadingColor(ReadingTheme.PAPER)
        }

        val arabicTextSize = view.findViewById<View>(R.id.arabic_text_size) as SeekBarView?
        arabicTextSize?.apply {
            // The slider counts from zero, so 16 is subtracted from the stored size; with a max of
            // 24 the sizes run from 16 to 40, and a stored 20 shows as 4.
            progress = viewModel.getArabicTextSize() - 16
            setMax(24)
            setOnSeekBarChangeListener(object : SeekBarView.ChangeListener {
                override fun onStartTracking(value: Int) {}

                override fun onValueChanged(slider: Slider, value: Int, fromUser: Boolean) {}

                // The size is saved only when dragging stops, and 16 is added back; a final value
                // of 4 saves 20.
                override fun onStopTracking(value: Int) {
                    viewModel.setArabicTextSize(value + 16)
                }
            })
        }
        val translationTextSize = view.findViewById<View>(R.id.translation_text_size) as SeekBarView?
        translationTextSize?.apply {
            // The offset is 12 and the max is 14, so translation sizes run from 12 to 26; a stored
            // 14 shows as 2, and saving adds 12 back.
            progress = viewModel.getTranslationTextSize() - 12
            setMax(14)
            setOnSeekBarChangeListener(object : SeekBarView.ChangeListener {

                override fun onStartTracking(value: Int) {}

                override fun onValueChanged(slider: Slider, value: Int, fromUser: Boolean) {}

                override fun onStopTracking(value: Int) {
                    viewModel.setTranslationTextSize(value + 12)
                }
            })
        }
        // The observer is bound to lifecycleOwner, and each emitted theme leaves exactly one
        // button selected. A null theme leaves the previous selection unchanged.
        viewModel.colorSettingLive.observe(lifecycleOwner) { readingTheme: ReadingTheme? ->
            if (readingTheme != null) {
                darkSelector?.isSelected = readingTheme == ReadingTheme.DARK
                whiteSelector?.isSelected = readingTheme == ReadingTheme.WHITE
                paperSelector?.isSelected = readingTheme == ReadingTheme.PAPER
            }
        }
    }
}
