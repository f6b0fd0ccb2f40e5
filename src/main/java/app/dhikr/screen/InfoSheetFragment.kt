/*
 * Shows a bottom sheet dialog with a title and a markdown description for a dhikr item, plus a
 * second title and description pair when the item is a JamaatDhikrItem. The companion `show` packs
 * the strings into arguments. `onViewCreated` reads them into fields, builds a Markwon renderer
 * and then calls `setupContent`, which sizes the text, wires dismissal and picks which of the four
 * text views to fill. The binding is usable only between `onCreateView` and `onDestroyView`.
 */
package app.dhikr.screen

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.binding.DhikrInfoBinding
import app.dhikr2.DhikrItem
import javax.inject.Inject
import io.noties.markwon.Markwon
import markdownplugins.MarkdownPlugins
import settings.prefs.AppPreferences

/**
 * Info bottom sheet with supplement about some Dhikr item.
 *
 */
class InfoSheetFragment : HiltBottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view tree after
     * its view is destroyed.
     */
    private var _binding: DhikrInfoBinding? = null
    /**
     * Throws if read outside that window.
     */
    private val binding: DhikrInfoBinding
        get() = _binding!!

    @Inject
    lateinit var preferences: AppPreferences

    /**
     * The null-safe calls in setupContent skip rendering if this was never built.
     */
    private var markdownRenderer: Markwon? = null

    private var title = ""

    private var description = ""

    private var jamaatTitle = ""

    private var jamaatDescription = ""


    private fun setupContent(view: View) {
        if (preferences.isDefaultTextSizeMode()) {
            binding.textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
            binding.textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            binding.textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
            binding.textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        } else {
            binding.textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
            binding.textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            binding.textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
            binding.textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }

        // Posted so it runs after the dialog has attached its internal sheet container.
        view.post(::configureBottomSheet)

        binding.root.setOnTouchListener(::handleTouchOutside)
        binding.closeButton.setThrottleOnClickListener { dismiss() }

        // Equal titles collapse to the single-title layout. For example, both "A" clears
        // jamaatTitle, so textView1 shows "A" and textView3 is hidden. Two empty strings take the
        // same path.
        val isJamaat = jamaatTitle == title
        if (isJamaat) {
            jamaatTitle = ""
        }

        val isJamaatDescription = jamaatDescription == description
        if (isJamaatDescription) {
            jamaatDescription = ""
        }

        // When present, the jamaat text goes in the first pair of views and the item's own text in
        // the second.
        if (!jamaatTitle.isBlank()) {
            binding.textView1.text = jamaatTitle
            binding.textView3.text = title
        } else {
            binding.textView1.text = title
            binding.textView3.visibility = View.GONE
        }

        if (!jamaatDescription.isBlank()) {
            markdownRenderer?.setMarkdown(binding.textView2, jamaatDescription)
            markdownRenderer?.setMarkdown(binding.textView4, description)
        } else {
            markdownRenderer?.setMarkdown(binding.textView2, description)
            // This also hides textView3 when only the titles differ. In that case textView1 shows
            // the jamaat title and the plain title is not displayed.
            binding.textView3.visibility = View.GONE
            binding.textView4.visibility = View.GONE
        }

        // The divider separates the two pairs, so it appears only when part of the second pair is
        // visible.
        val isJamaatTextVisible = binding.textView3.isVisible || binding.textView4.isVisible
        binding.dividerLine.isVisible = isJamaatTextVisible
    }

    private fun configureBottomSheet() {
        // Returns without configuring anything if the dialog or its sheet view is not present.
        val bottomSheetInternal = dialog?.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            ?: return

        bottomSheetInternal.setBackgroundResource(android.R.color.transparent)
        val behavior = BottomSheetBehavior.from(bottomSheetInternal)
        behavior.isHideable = true
        behavior.isFitToContents = true
        behavior.halfExpandedRatio = 0.75f
        // The sheet opens half expanded, with 0.75 set as the half-expanded ratio.
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED


        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet down to collapsed or hidden closes the whole dialog.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED
                    || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog?.dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                //do nothing
            }

        })
    }

    /**
     * Returning true consumes every touch that reaches the root. Lifting the finger anywhere on
     * the root background closes the sheet, while child views that handle their own touches
     * receive them first.
     */
    private fun handleTouchOutside(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            dialog?.dismiss()
        }
        return true
    }

    // Override methods:

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies the app's bottom-sheet dialog theme, which must be set before the dialog is
        // created.
        this.setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DhikrInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments leave the fields as empty strings, and null extras also become empty
        // through orEmpty.
        arguments?.let {
            title = it.getString(EXTRA_TITLE).orEmpty()
            description = it.getString(EXTRA_DESCRIPTION).orEmpty()
            jamaatTitle = it.getString(EXTRA_JAMAAT_TITLE).orEmpty()
            jamaatDescription = it.getString(EXTRA_JAMAAT_DESCRIPTION).orEmpty()
        }

        markdownRenderer = Markwon
            .builder(view.context)
            .usePlugin(MarkdownPlugins.headingLevel(3))
            .build()

        setupContent(view)
    }


    companion object Launcher {

        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"

        private const val EXTRA_JAMAAT_TITLE = "EXTRA_JAMAAT_TITLE"
        private const val EXTRA_JAMAAT_DESCRIPTION = "EXTRA_JAMAAT_DESCRIPTION"


        /**
         * Show info bottom sheet with content from given [DhikrItem].
         */
        fun show(fragmentManager: FragmentManager, item: DhikrItem) {
            // For other item types the two jamaat extras are stored as null, which read back as
            // empty and select the single layout.
            val jamaatItem = item as? DhikrItem.JamaatDhikrItem

            val arguments = Bundle().apply {
                putString(EXTRA_TITLE, item.moreTitle)
                putString(EXTRA_DESCRIPTION, item.moreDescription)
                putString(EXTRA_JAMAAT_TITLE, jamaatItem?.moreJamaatTitle)
                putString(EXTRA_JAMAAT_DESCRIPTION, jamaatItem?.moreJamaatDescription)
            }

            InfoSheetFragment().run {
                setArguments(arguments)
                // Uses the class name as the fragment transaction tag.
                show(fragmentManager, InfoSheetFragment::class.java.name)
            }
        }

    }
}
