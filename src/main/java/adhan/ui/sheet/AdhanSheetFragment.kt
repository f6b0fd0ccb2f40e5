/*
 * Shows a full-screen bottom sheet that starts playback and displays three dua texts, dimming the
 * inactive ones and scrolling to the active one. onCreateDialog installs a show listener that
 * stretches the sheet to full height and expands it. onViewCreated starts playback, applies the
 * compact or normal sizes, binds the texts, and then collects three view-model flows tied to the
 * view lifecycle. Playback state drives the dimming and an animated scroll, while progress and
 * completion drive the play button. onDestroyView releases the view model before nulling the
 * binding.
 */
package adhan.ui.sheet

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import adhan.ViewGroupProvider
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.notify.BlurHelper
import app.notify.setNavigationBarColor
import app.ui.binding.AdhanDuaBinding
import app.ui.binding.RendaTorTextBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.ScreenInfo
import com.beltero.android.sajde.common.util.clipRoundCornersExtended
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.dpToPx
import dua.DuaText
import ui.base.collectInLifecycle

class AdhanSheetFragment : BaseBottomSheetFragment() {
    private var binding: AdhanDuaBinding? = null
    /**
     * Throws if used after onDestroyView has nulled binding, so it may only be read while the view
     * exists.
     */
    private val b get() = binding!!

    @get:ColorInt
    private val textColor by lazy { ResourcesCompat.getColor(resources, R.color.adhan_component_text, null) }

    @get:ColorInt
    private val textColorSecondary by lazy { ResourcesCompat.getColor(resources, R.color.adhan_component_text_2, null) }
    /**
     * Evaluated once, when the fragment is constructed. A density below 320 dpi, for example 240,
     * selects the smaller sizes and margins in setupLayout and sizeDuaText.
     */
    private val isCompact: Boolean = (ScreenInfo.densityDpi < 320)
    private val viewModel: DuaAfterAdhanViewModel by viewModels()

    override fun getTheme() = R.style.AppTheme_BottomSheetDialog_Fullscreen
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The show listener runs after the dialog's views exist, which is when design_bottom_sheet
        // can be found.
        dialog.setOnShowListener { onDialogShow(it) }
        dialog.window?.let {
            val colorRes = R.color.adhan_component_bg_non_blur_overlay
            it.setNavigationBarColor(dialog.context, colorRes)
        }
        return dialog
    }

    companion object Launcher {
        fun show(fragmentManager: FragmentManager) {
            // Each call creates a new instance and shows it with a null tag.
            AdhanSheetFragment().show(fragmentManager, null)
        }
    }

    private fun onDialogShow(di: DialogInterface) {
        (di as BottomSheetDialog).findViewById<View?>(R.id.design_bottom_sheet)?.let {
            // The height is set to MATCH_PARENT before the sheet is expanded, so the expanded
            // state fills the screen. skipCollapsed stops the sheet from resting in the collapsed
            // state.
            matchSheetHeight(it)
            BottomSheetBehavior.from(it)
                .apply {
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
        }
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        binding = AdhanDuaBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        // Called before binding is nulled, so the view model stops before the views go away.
        viewModel.release()
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.clearFlags(2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Flows are collected last, so their first emissions are rendered only after the texts are
        // bound and the layout is sized.
        viewModel.startPlayback()
        setupBlurBackground()
        setupLayout()
        setupPlayButton()
        bindDuas(viewModel.texts, viewModel.isArabic())
        setupCloseButton()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.playbackStateFlow.collectInLifecycle(viewLifecycleOwner) { state -> renderState(state) }
        viewModel.isCompletedFlow.collectInLifecycle(viewLifecycleOwner) { b.buttonPlayPause.setIsPlaying(it) }
        viewModel.progressFlow.collectInLifecycle(viewLifecycleOwner) { b.buttonPlayPause.setProgress(it) }
    }

    private fun renderState(state: Selection) {
        updateActiveDua(state)
        val y = when (state) {
            is Selection.None, is Selection.All -> 0
            is Selection.Single -> {
                val view = when (state.index) {
                    0 -> b.lottieView
                    1 -> b.secondDua.root
                    2 -> b.thirdDua.root
                    else -> null
                }
                val translateViewTop = view?.top ?: 0
                // This is the visible height of the list minus the target's height. For example,
                // with list top 100, guideline top 1100 and view height 200, this gives 800. A
                // view top of 600 then scrolls to 600 - 400 = 200, which centres the view. The
                // result is clamped at 0, so an index outside 0..2 (null view) or a view near the
                // top scrolls to the start. Index 0 measures lottieView, not firstDua.
                val targetViewHidden = (b.guidelineBottom.top - b.listAdhanDuaText.top) - (view?.height ?: 0)
                (translateViewTop - (targetViewHidden / 2)).coerceAtLeast(0)
            }
            else -> 0
        }
        scrollToPosition(y)
    }

    private fun updateActiveDua(state: Selection) {
        when (state) {
            is Selection.None -> setActiveDua(-1)
            is Selection.All -> setActiveDua(-2)
            is Selection.Single -> setActiveDua(state.index)
        }
    }

    private fun setActiveDua(activeIndex: Int) {
        // -1 (None) keeps all three fully opaque. -2 (All) matches no index, so all three are
        // dimmed to 0.6 (still readable on the dark sheet).
        b.firstDua.root.alpha = if (activeIndex == -1 || activeIndex == 0) 1f else 0.6f
        b.secondDua.root.alpha = if (activeIndex == -1 || activeIndex == 1) 1f else 0.6f
        b.thirdDua.root.alpha = if (activeIndex == -1 || activeIndex == 2) 1f else 0.6f
    }

    private fun bindDuas(dialog: List<DuaText>, isArabic: Boolean) {
        // An empty list leaves the texts unbound. Any other list must have at least three entries,
        // because indexes 0 to 2 are read.
        if (dialog.isEmpty()) return
        bindDuaText(b.firstDua, dialog[0], isArabic)
        bindDuaText(b.secondDua, dialog[1], isArabic)
        bindDuaText(b.thirdDua, dialog[2], isArabic)
        // Tinting runs after binding and overrides any text colour from the layout. The Arabic and
        // transcript lines use the secondary colour, and the translation uses the primary.
        tintDuaText(b.firstDua)
        tintDuaText(b.secondDua)
        tintDuaText(b.thirdDua)
    }

    private fun setupCloseButton() {
        b.closeButton.setThrottleOnClickListener { dismiss() }
    }

    private fun setupPlayButton() = with(b.buttonPlayPause) {
        // The cast throws if activity is not a ViewGroupProvider.
        setup((activity as ViewGroupProvider).viewGroup)
        // Clicks are throttled. The button's playing and progress state comes back through the
        // flows collected in observeViewModel.
        setThrottleOnClickListener { viewModel.togglePlayPause() }
    }

    private fun bindDuaText(textBinding: RendaTorTextBinding, duaText: DuaText, isArabic: Boolean) {
        textBinding.also {
            it.textArabic.text = duaText.arabic
            it.textTranscript.text = duaText.transcript
            it.textTranslate.text = duaText.translation
            // In Arabic mode only the Arabic line stays visible.
            it.textTranscript.isVisible = !isArabic
            it.textTranslate.isVisible = !isArabic
        }
    }

    private fun setupLayout() = with(b) {
        // In compact mode the button shrinks to 80% and loses its 36 dp bottom margin, so the
        // layout fits shorter screens.
        buttonPlayPause.scaleX =  if (isCompact) 0.8f else 1f
        buttonPlayPause.scaleY =  if (isCompact) 0.8f else 1f
        buttonPlayPause.setBottomMargin(dpToPx(if (isCompact) 0.0 else 36.0))
        //Lottie view
        lottieView.updateLayoutParams {
            width = dpToPx(if (isCompact) 90.0 else 125.0)
            height = dpToPx(if (isCompact) 90.0 else 125.0)
        }
        listAdhanDuaText.setTopMargin(dpToPx(if (isCompact) 10.0 else 30.0))
        linearLayout.run {
            val bottom = dpToPx(if (isCompact) 120.0 else 240.0)
            setPadding(paddingLeft, paddingTop, paddingRight, bottom)
        }
        firstDua.root.setTopMargin(dpToPx(if (isCompact) 5.0 else 30.0))
        secondDua.root.setTopMargin(dpToPx(if (isCompact) 25.0 else 60.0))
        thirdDua.root.setTopMargin(dpToPx(if (isCompact) 25.0 else 60.0))
        sizeDuaText(firstDua)
        sizeDuaText(secondDua)
        sizeDuaText(thirdDua)
        // with returns its block's last value, which would otherwise be the binding returned by
        // sizeDuaText's also. Unit keeps setupLayout's return type Unit.
        Unit
    }

    private fun tintDuaText(textBinding: RendaTorTextBinding) {
        textBinding.also {
            it.textArabic.setTextColor(textColorSecondary)
            it.textTranscript.setTextColor(textColorSecondary)
            it.textTranslate.setTextColor(textColor)
        }
    }

    private fun sizeDuaText(textBinding: RendaTorTextBinding) {
        textBinding.also {
            // These values are in sp, because TextView.setTextSize(float) takes scaled pixels.
            // Margins go through dpToPx instead.
            it.textArabic.textSize = (if (isCompact) 20f else 26f)
            it.textTranscript.textSize =  (if (isCompact) 12f else 15f)
            it.textTranslate.textSize = (if (isCompact) 15f else 20f)
            it.textTranscript.setTopMargin(dpToPx(if (isCompact) 0.0 else 7.0))
            it.textTranslate.setTopMargin(dpToPx(if (isCompact) 7.0 else 12.0))
        }
    }

    private fun View.setBottomMargin(bottomMargin: Int) {
        updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Only the bottom margin changes. The other three are passed back unchanged.
            setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        }
    }

    private fun View.setTopMargin(topMargin: Int) {
        updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Only the top margin changes. The other three are passed back unchanged.
            setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        }
    }

    /**
     * containerView is nullable in the binding, so this throws if the inflated layout lacks it. An
     * alpha of 0.97 lets a little of the content behind show through.
     */
    private fun setupBlurBackground() = b.containerView!!.also {
        it.clipRoundCornersExtended(AppUtils.dpToPixelsF(16f))
        it.alpha = 0.97f
        BlurHelper.apply {
            // The blur controller takes the activity's view group, so this has the same
            // ViewGroupProvider requirement as the play button.
            createBlurController(it, (activity as ViewGroupProvider).viewGroup)
            setBlurBackground(
                it,
                R.color.adhan_component_bg_blur_overlay,
                R.color.adhan_component_bg_non_blur_overlay,
            )
        }
    }

    private fun matchSheetHeight(view: View) {
        // Assigning the params back is what makes the view request a new layout. Mutating height
        // alone would not.
        view.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }.also { view.layoutParams = it }
    }

    private fun scrollToPosition(y: Int) {
        // The animator sets scrollY by property name, going from the current value to y over 500
        // ms. Each state change starts a new animator and does not cancel earlier ones.
        ObjectAnimator.ofInt(b.listAdhanDuaText, "scrollY", y).apply {
            duration = 500L
            start()
        }
    }
}
