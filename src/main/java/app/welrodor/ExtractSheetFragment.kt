/*
 * Shows a bottom-sheet dialog listing items from DuaViewModel in a RecyclerView. onCreateView
 * inflates the binding, and onViewCreated then sizes the sheet, wires the close button and
 * attaches the adapter before it starts observing state. Each Data state replaces the adapter's
 * list, and Idle shows an error toast. The binding exists only between onCreateView and
 * onDestroyView. Launcher.show opens the sheet, and setupBottomSheet runs after layout so that the
 * dialog's sheet container can be found.
 */
package app.welrodor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.ScreenSize
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.RendaTorDuaBinding
import app.rendator.DuaAdapter
import app.names3.DuaViewModel
import app.names3.NameListState
import ui.base.collectInLifecycle
import javax.inject.Inject

@AndroidEntryPoint
class ExtractSheetFragment : IntroItemState() {

    /**
     * setStyle must run here, before the dialog is created, or the bottom-sheet theme is not
     * applied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        this.binding = RendaTorDuaBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references when the view is destroyed, while the fragment itself may live on.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        observeViewModel()
    }

    private var binding: RendaTorDuaBinding? = null

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): RendaTorDuaBinding = binding!!

    @Inject
    lateinit var utils: ScreenSize

    private val viewModel by viewModels<DuaViewModel>()

    /**
     * Created once per fragment instance, so it outlives each view and is reattached in
     * setupViews.
     */
    private val adapter = DuaAdapter().apply { setHasStableIds(true) }

    private fun observeViewModel() {
        // Collection is tied to viewLifecycleOwner at STARTED, so the handler may safely call
        // requireBinding.
        viewModel.uiState.collectInLifecycle(
            viewLifecycleOwner, Lifecycle.State.STARTED
        ) { state ->
            when (state) {
                // Idle is treated as a failure, and Done leaves the current list unchanged.
                NameListState.Idle -> {
                    val context = requireBinding().root.context
                    Toast.makeText(context, R.string.quran_extract_error, Toast.LENGTH_SHORT).show()
                }

                NameListState.Done -> {}
                is NameListState.Data -> adapter.submitList(state.items)
            }
        }
    }

    private fun setupViews(view: View) {
        val context = view.context

        val tabHeight = context.resources.getDimensionPixelSize(R.dimen.tabHeight)
        // Posted so it runs after layout, when the dialog's sheet view exists. setupBottomSheet
        // returns quietly if either is missing.
        view.post {
            setupBottomSheet(this@ExtractSheetFragment, tabHeight)
        }

        requireBinding().closeButton.setThrottleOnClickListener {
            dismiss()
        }

        // The sheet fills the screen height minus the tab bar and a 48dp margin.
        val roundedView = requireBinding().roundedView
        val params = roundedView.layoutParams
        val sizeArray = AppUtils.getScreenSize(requireActivity())
        // Example: a 2000px screen height, 48dp equal to 144px and a 168px tabHeight give 2000 -
        // 312 = 1688px.
        params.height = sizeArray[1] - (AppUtils.dpToPx(48.0) + tabHeight)
        roundedView.layoutParams = params

        requireBinding().recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ExtractSheetFragment.adapter

            setHasFixedSize(false)
        }

    }

    companion object Launcher {
        fun show(fragmentManager: FragmentManager) {
            val fragment = ExtractSheetFragment()
            // The class name serves as the fragment tag.
            fragment.show(fragmentManager, ExtractSheetFragment::class.java.name)
        }

        private fun setupBottomSheet(fragment: ExtractSheetFragment, tabHeight: Int) {
            val dialog = fragment.dialog ?: return

            // design_bottom_sheet is the Material container that wraps this fragment's view.
            val bottomSheet = dialog.findViewById<ViewGroup>(R.id.design_bottom_sheet)
                ?: return
            bottomSheet.setBackgroundResource(android.R.color.transparent)

            val behavior = BottomSheetBehavior.from(bottomSheet)
            // The peek height equals the tab bar height, the sheet cannot be swiped away, and it
            // opens fully expanded.
            behavior.peekHeight = tabHeight
            behavior.isFitToContents = true
            behavior.isHideable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
