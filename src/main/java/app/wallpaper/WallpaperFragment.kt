/*
 * Shows wallpapers as a vertical list of rows of cards and opens a preview fragment with
 * shared-element transitions when a card is tapped. The tapped row and position go into the
 * activity-scoped view model, so after the preview is popped the same card can be scrolled back
 * into view and mapped again as the shared element. On a fresh view the enter transition is
 * postponed until the adapter reports the selected card loaded, or until any card loads when there
 * are no shared elements. Rows come from the view model's flow, and row insertions retry a scroll
 * that had to wait for the target row.
 */
package app.wallpaper

import ui.base.collectInLifecycle
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import app.device.DeviceTier
import app.notify.showMessageFromFragment
import app.ui.binding.WallpaperListBinding
import app.wallpaper.gallery.WallpaperViewModel
import app.wallpaper.list.WallpaperAdapter
import app.wallpaper.list.WallpaperListViewHolder
import app.wallpaper2.Wallpaper
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class WallpaperFragment : BaseWallpaperFragment() {

    companion object {}

    enum class Action { SET, SAVE }

    @Inject
    lateinit var sharedConfig: DeviceTier

    private var _binding: WallpaperListBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so deferred callbacks such as the
     * layout listener must only run while a view exists.
     */
    private val binding get() = _binding!!

    /**
     * Activity-scoped, so the selected indices survive this fragment being replaced by the preview
     * and are still there when its view is recreated.
     */
    private val viewModel: WallpaperViewModel by activityViewModels()

    /**
     * Whether the selected row still has to be scrolled to once items are inserted.
     */
    private var pendingScroll: Boolean = false

    /**
     * Makes sure the selected card starts the postponed enter transition at most once per view;
     * onCreateView resets it.
     */
    private val clickHandled = AtomicBoolean()
    /**
     * Set by the exit shared-element callback; when false, the first loaded card starts the
     * postponed transition instead of waiting for the selected one.
     */
    private var hasSharedElements = true

    /**
     * Created once per fragment and kept across view recreation; the screen-width lambda calls
     * requireActivity, so it must only be invoked while attached.
     */
    private val adapter =
        WallpaperAdapter(
            screenWidth = { AppUtils.getScreenSize(requireActivity())[0] },
            useArgb888 = { !sharedConfig.isLowEnd() },
            onItemClickListener = { view, item, position ->
                viewModel.selectedCategoryIndex = item.row
                viewModel.selectedItemIndex = position

                openWallpaperDetail(view, item.wallpaper)
            },
            onItemLoaded = { rowIndex, vh ->
                if (view == null)
                    return@WallpaperAdapter

                if (!hasSharedElements) {
                    // No shared elements to wait for, so any loaded card ends the postponement.
                    startPostponedEnterTransition()
                    return@WallpaperAdapter
                }

                if (viewModel.selectedCategoryIndex == rowIndex
                    && viewModel.selectedItemIndex == vh.bindingAdapterPosition
                ) {
                    // With row 2 and position 5 selected, only the card at row 2 position 5 gets
                    // here; a later rebind of that same card sees true and returns.
                    val prev = clickHandled.getAndSet(true)
                    if (prev) return@WallpaperAdapter

                    // Runs only for the first load of the selected card, so the shared views are
                    // bound before the transition starts.
                    startPostponedEnterTransition()
                }
            }
        ).apply { setHasStableIds(true) }

    /**
     * Only insertions matter here; the change callbacks are overridden with empty bodies.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // A scroll left pending because the row had no view yet is retried once new rows
            // arrive.
            if (pendingScroll) scrollToSelected()
        }
    }

    private fun observeWallpapers() {
        // Each emission replaces the whole list.
        viewModel.rowsFlow.collectInLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
            // A fresh copy is submitted, so the adapter never holds the view model's own list
            // instance.
            adapter.submitList(it.items.toMutableList())
        }
    }

    private fun setupViews() {
        // Each new view starts with no pending scroll; scrollToSelected decides whether one is
        // needed.
        pendingScroll = false

        binding.closeButton.setThrottleOnClickListener {
            activity?.finish()
        }

        // Registered here and unregistered in onDestroyView, because the adapter outlives the view
        // and would otherwise gather one observer per view creation.
        adapter.registerAdapterDataObserver(adapterDataObserver)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@WallpaperFragment.adapter
            // The list's size does not depend on its content, so item changes need not relayout
            // the parent.
            setHasFixedSize(true)
        }
    }

    private fun setupTransitions(context: Context) {
        // The close button is excluded, so the exit transition does not animate it.
        setExitTransition(
            TransitionInflater.from(context)
                .inflateTransition(R.transition.wallpaper_exit_transition)
                ?.excludeTarget(R.id.closeButton, true)
        )

        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                // An empty map means nothing to remap; the flag then lets onItemLoaded start the
                // transition without waiting for the selected card.
                if (sharedElements.isEmpty()) {
                    hasSharedElements = false
                    return
                }
                hasSharedElements = true

                val row = binding.recyclerView
                // Looks up the selected row's holder, then the selected card within its nested
                // list; if either is not on screen, the framework's mapping is left as is.
                val vh = row.findViewHolderForAdapterPosition(viewModel.selectedCategoryIndex) as? WallpaperListViewHolder ?: return
                val card = vh.getListRecyclerView().findViewHolderForAdapterPosition(viewModel.selectedItemIndex) ?: return

                // Each lookup returns early, so a missing view stops the remapping and the
                // remaining names keep whatever the framework put in the map.
                val image = card.itemView.findViewById<View>(R.id.imageContainer) ?: return
                sharedElements[names.firstOrNull { it.startsWith("image_") }.orEmpty()] = image

                val plus = card.itemView.findViewById<View>(R.id.plusIcon) ?: return
                sharedElements[names.firstOrNull { it.startsWith("plus_") }.orEmpty()] = plus

                val check = card.itemView.findViewById<View>(R.id.currentIcon) ?: return
                sharedElements[names.firstOrNull { it.startsWith("current_") }.orEmpty()] = check

                val saveLabel = card.itemView.findViewById<View>(R.id.saveButton) ?: return
                sharedElements[names.firstOrNull { it.startsWith("save_") }.orEmpty()] = saveLabel

                val buttons = card.itemView.findViewById<View>(R.id.primaryButton) ?: return
                sharedElements[names.firstOrNull { it.startsWith("primary_") }.orEmpty()] = buttons

                val text = card.itemView.findViewById<View>(R.id.currentWallpaperTextView) ?: return
                sharedElements[names.firstOrNull { it.startsWith("text_") }.orEmpty()] = text
            }
        })
    }

    /**
     * Scroll the row and the list items to the selected item
     */
    private fun scrollToSelected() {
        // Before the first layout, or while one is pending, positions are not reliable, so the
        // same steps run from a one-shot layout listener.
        if (!binding.recyclerView.isLaidOut || binding.recyclerView.isLayoutRequested) {
            binding.recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so the listener runs for only one layout pass.
                    v.removeOnLayoutChangeListener(this)
                    val rowsLayoutManager =
                        binding.recyclerView.layoutManager ?: return

                    val currentRow =
                        rowsLayoutManager.findViewByPosition(viewModel.selectedCategoryIndex)

                    // If the row has no view or is reported partially visible, the outer list
                    // scrolls to it and pendingScroll stays true, so the next insertion calls
                    // scrollToSelected again.
                    if (currentRow == null || rowsLayoutManager.isViewPartiallyVisible(currentRow, false, true)) {
                        pendingScroll = true
                        // Posted so the scroll runs after the current layout pass instead of
                        // inside it.
                        binding.recyclerView.post(ScrollToCurrentRunnable(rowsLayoutManager, this@WallpaperFragment))
                    } else {
                        pendingScroll = false
                        val currentRowRecyclerView =
                            currentRow.findViewById<RecyclerView>(R.id.listRecyclerView) ?: return

                        val itemsLayoutManager =
                            currentRowRecyclerView.layoutManager ?: return

                        val currentItem =
                            itemsLayoutManager.findViewByPosition(viewModel.selectedItemIndex)
                        if (currentItem == null || itemsLayoutManager.isViewPartiallyVisible(currentItem, false, true)) {
                            // The item is not fully visible, scroll to it
                            currentRowRecyclerView.post(ScrollToSelectedRunnable(itemsLayoutManager, this@WallpaperFragment))
                        }
                    }
                }
            })
        } else {
            // Layout is current, so the same row-then-item steps run at once.
            val rowsLayoutManager =
                binding.recyclerView.layoutManager ?: return

            val currentRow =
                rowsLayoutManager.findViewByPosition(viewModel.selectedCategoryIndex)

            if (currentRow == null || rowsLayoutManager.isViewPartiallyVisible(currentRow, false, true)) {
                pendingScroll = true
                binding.recyclerView.post(ScrollToCurrentRunnable(rowsLayoutManager, this@WallpaperFragment))
            } else {
                pendingScroll = false

                val currentRowRecyclerView =
                    currentRow.findViewById<RecyclerView>(R.id.listRecyclerView) ?: return

                val itemsLayoutManager =
                    currentRowRecyclerView.layoutManager ?: return

                val currentItem =
                    itemsLayoutManager.findViewByPosition(viewModel.selectedItemIndex)
                if (currentItem == null || itemsLayoutManager.isViewPartiallyVisible(currentItem, false, true)) {
                    // The item is not fully visible, scroll to it
                    currentRowRecyclerView.post(ScrollToSelectedRunnable(itemsLayoutManager, this@WallpaperFragment))
                }
            }
        }
    }

    /**
     * Reads selectedCategoryIndex when it runs, not when posted, so a selection change in between
     * is honoured.
     */
    private class ScrollToCurrentRunnable(
        private val layoutManager: RecyclerView.LayoutManager,
        private val fragment: WallpaperFragment
    ) : Runnable {
        override fun run() {
            // Scrolls just enough to bring the row on screen; it does not align it.
            layoutManager.scrollToPosition(fragment.viewModel.selectedCategoryIndex)
        }
    }

    private class ScrollToSelectedRunnable(
        private val layoutManager: RecyclerView.LayoutManager,
        private val fragment: WallpaperFragment
    ) : Runnable {
        override fun run() {
            // Uses the nested list's layout manager, so the position is within the selected row.
            layoutManager.scrollToPosition(fragment.viewModel.selectedItemIndex)
        }
    }

    /**
     * Every view found in the tapped card is added under its own transition name; when view is
     * null, none are added and the preview opens without shared elements.
     */
    private fun openWallpaperDetail(view: View?, wallpaper: Wallpaper) {
        val image = view?.findViewById<View>(R.id.imageContainer)
        val check = view?.findViewById<View>(R.id.currentIcon)
        val plus = view?.findViewById<View>(R.id.plusIcon)
        val saveText = view?.findViewById<View>(R.id.saveButton)
        val buttons = view?.findViewById<View>(R.id.primaryButton)
        val text = view?.findViewById<View>(R.id.currentWallpaperTextView)

        val fragment = WallpaperPreviewFragment.newInstance(wallpaper)

        // Reordering is allowed so the shared-element transition can run while the preview
        // postpones; the back-stack entry brings this fragment's view back on pop, which postpones
        // its enter transition again.
        parentFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .apply {
                image?.let { view -> addSharedElement(view, view.transitionName) }
                plus?.let { view -> addSharedElement(view, view.transitionName) }
                check?.let { view -> addSharedElement(view, view.transitionName) }
                saveText?.let { view -> addSharedElement(view, view.transitionName) }
                buttons?.let { view -> addSharedElement(view, view.transitionName) }
                text?.let { view -> addSharedElement(view, view.transitionName) }
            }
            .replace(R.id.container, fragment, WallpaperPreviewFragment::class.qualifiedName)
            .addToBackStack(null)
            .commit()
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones removed in onDestroy.
        parentFragmentManager.setFragmentResultListener("request_set_wallpaper", this) { _, _ ->
            showMessageFromFragment(getString(R.string.wallpaper_has_been_set))
        }
        parentFragmentManager.setFragmentResultListener("request_save_wallpaper", this) { _, _ ->
            showMessageFromFragment(getString(R.string.wallpaper_has_been_saved))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WallpaperListBinding.inflate(inflater, container, false)
        // A new view must be able to start the postponed transition again.
        clickHandled.getAndSet(false)
        val context = binding.root.context
        setupTransitions(context)

        // Postponed only without saved state; a view restored from saved state is shown without
        // waiting.
        if (savedInstanceState == null) {
            postponeEnterTransition()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observer and adapter are attached before rows are collected, so the first insertion can
        // retry the scroll.
        setupViews()
        observeWallpapers()
        scrollToSelected()
    }

    /**
     * Removes the listeners registered in onCreate under the same keys.
     */
    override fun onDestroy() {
        parentFragmentManager.clearFragmentResultListener("request_set_wallpaper")
        parentFragmentManager.clearFragmentResultListener("request_save_wallpaper")
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The adapter is detached so the fragment-level adapter no longer references this view's
        // list.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        binding.recyclerView.adapter = null
        super.onDestroyView()
        // Cleared after super so the binding is still usable during the superclass teardown.
        _binding = null
    }
}
