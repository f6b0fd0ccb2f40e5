/*
 * Shows a list of names in a RecyclerView driven by the uiState of NameListViewModel, in one of
 * two modes chosen by the "isFavoritesScreen" argument. In the full-list mode it saves and
 * restores the scroll position through that ViewModel. It also auto-scrolls to the highlighted
 * name during playback, stops playback when the user drags, and restarts playAllNames from the
 * visible name once the scroll settles. Highlight changes pass through setHighlightName, which
 * forwards the id only under certain scroll and playback conditions. The playback and asset pack
 * ViewModels are scoped to the parent fragment, so they are shared with it.
 */
package app.welrodor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.rendator.RendaTorAdapter
import app.rendator.Category
import app.decor.ViewTypeSpacingDecoration
import app.names.model.NameListField
import app.names3.FavoriteViewModel
import app.names3.NamePlaybackViewModel
import app.names3.NamesUiState
import app.names3.NameListViewModel
import app.cytedor.asmagame.AsmaGameActivity
import app.ui.binding.RendaTorListBinding
import ui.base.LinearRecyclerFragment
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.quran2.ui.AssetPackViewModel
import com.beltero.android.sajde.quran2.ui.ModuleState

class QuranPageListFragment : LinearRecyclerFragment(), TabListFragment {
    private var _binding: RendaTorListBinding? = null

    // A page of the names pager: its ViewModels are built by the hosting (injected) fragment's factory.
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireParentFragment().defaultViewModelProviderFactory

    /**
     * These two are owned by this fragment, so each page has its own instances, while the two
     * below belong to the parent and are shared by every page.
     */
    private val pagesViewModel: NameListViewModel by viewModels()
    private val navigationViewModel: FavoriteViewModel by viewModels()
    private val favoritesViewModel: NamePlaybackViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val listViewModel: AssetPackViewModel by viewModels(ownerProducer = { requireParentFragment() })

    // Set once the state has been saved and cleared on resume; while set, the scroll position is
    // not stored in onDestroyView
    private var isStateSaved = false

    private var isFavoritesScreen = false
    private var adapterObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * The adapter lives as long as the fragment, not its view, so it survives view recreation and
     * keeps its observers until they are removed.
     */
    private val adapter = RendaTorAdapter(
        onNameClickListener = { nameId ->
            (parentFragment as? PlayerCallbacks)?.onPageSelected(nameId, isFavoritesScreen)
        },
        onTipCloseClickListener = {
            pagesViewModel.showFavorites()
        },
        onFavoriteClickListener = { name, isLiked ->
            navigationViewModel.toggleFavorite(name, isLiked)
        },
        onLinkClickListener = { linkType ->
            when (linkType) {
                Category.DUA -> ExtractSheetFragment.show(parentFragmentManager)
                Category.GAME -> AsmaGameActivity.launch(this)
                else -> Unit
            }
        },
    ).apply { setHasStableIds(true) }

    private fun observeState() = pagesViewModel.uiState.collectWithViewLifecycle(Lifecycle.State.STARTED) { uiState ->
        when (uiState) {
            NamesUiState.Loading -> {
                binding.listRecyclerView.isVisible = false
                binding.emptyStateView.isVisible = false
            }

            NamesUiState.Idle -> {
                binding.listRecyclerView.isVisible = false
                binding.emptyStateView.isVisible = false
            }
            is NamesUiState.Data -> {
                // Only the favorites mode shows the empty view; in the full list its visibility is
                // left as Loading or Idle last set it.
                if (isFavoritesScreen) {
                    binding.listRecyclerView.isVisible = uiState.names.isNotEmpty()
                    binding.emptyStateView.isVisible = uiState.names.isEmpty()
                } else {
                    binding.listRecyclerView.isVisible = true
                }

                // toMutableList hands the adapter a new list instance on every emission.
                adapter.submitList(uiState.names.toMutableList())
            }
        }
    }

    private fun setUpList() {
        with(binding.listRecyclerView) {
            layoutManager = this@QuranPageListFragment.getLayoutManager()
            adapter = this@QuranPageListFragment.adapter
            setHasFixedSize(true)
            addItemDecoration(ViewTypeSpacingDecoration(AppUtils.dpToPx(8.0)))
            // The full list turns off item animations and registers the observer; the favorites
            // list gets neither.
            if (!isFavoritesScreen) {
                itemAnimator = null
                registerAdapterDataObserver()
            }
        }
    }

    private fun registerAdapterDataObserver() {
        adapterObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                // Only change notifications whose payload is a non-empty Set with IS_HIGHLIGHTED
                // as its first element lead to a scroll; every other payload returns early.
                if (payload == null || payload !is Set<*> || payload.isEmpty()) return
                val action = payload.first()
                if (action != NameListField.IS_HIGHLIGHTED) return

                val nameId = pagesViewModel.getSelectedIndex()
                val position = adapter.positionOfNameId(nameId)

                // Auto-scroll happens only while all names are playing and the list is idle, so an
                // ongoing drag or fling is never interrupted.
                if (favoritesViewModel.isAllNamesPlaying() && binding.listRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE)
                    scrollToHighlighted(position)

            }

            // Every insertion, such as the first data after view recreation, jumps back to the
            // saved position.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = scrollToSavedPosition()
        }.also(adapter::registerAdapterDataObserver)
    }

    private fun saveScrollState() {
        // With no items the layout manager has nothing to report, so the position comes from
        // getLastIndex instead.
        val position = if (adapter.itemCount == 0) pagesViewModel.getLastIndex() else {
            getLayoutManager()?.findFirstVisibleItemPosition() ?: 0
        }
        // The offset is the pixel top of that item's view, or 0 when it is not laid out.
        val offset = getLayoutManager()?.findViewByPosition(position)?.top ?: 0

        pagesViewModel.updateScrollPosition(position, offset)
    }

    private fun scrollToSavedPosition() {
        // Returns when nothing was saved; post defers the jump until after the pending layout
        // pass.
        val position = pagesViewModel.getSavedIndex() ?: return
        binding.listRecyclerView.post {
            getLayoutManager()?.scrollToPositionWithOffset(position, pagesViewModel.getSavedOffset() ?: 0)
        }
    }

    private fun scrollToHighlighted(position: Int) {
        // First jumps close by, then on the next frame a CenterSmoothScroller animates to the
        // exact position.
        scrollNearPosition(position)

        binding.listRecyclerView.post {
            // The fragment may have been detached before the posted block runs.
            val context = context ?: return@post
            val smoothScroller =
            CenterSmoothScroller(context).apply { targetPosition = position }
            getLayoutManager()?.startSmoothScroll(smoothScroller)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RendaTorListBinding.inflate(inflater, container, false)
        // Must be read here, before onViewCreated uses it in restoreScrollState and setUpList.
        isFavoritesScreen = arguments?.getBoolean("isFavoritesScreen", false) ?: false
        return binding.root
    }

    override fun onDestroyView() {
        // Skipped once onSaveInstanceState has run since the last resume, and always in favorites
        // mode.
        if (!isStateSaved && !isFavoritesScreen) saveScrollState()
        // Unregistering keeps the adapter from calling into a binding that is about to be cleared.
        adapterObserver?.let(adapter::unregisterAdapterDataObserver)
        adapterObserver = null

        super.onDestroyView()
        _binding = null
    }

    /**
     * Example: playing, idle and not smooth scrolling selects the id; not playing while dragging
     * also selects it; playing while dragging is ignored.
     */
    override fun setHighlightName(nameId: Int) {
        val isPlaying = favoritesViewModel.isAllNamesPlaying()
        val state = binding.listRecyclerView.scrollState

        val isPlayingScroll = getLayoutManager()?.let { !it.isSmoothScrolling
                && state == RecyclerView.SCROLL_STATE_IDLE
                && isPlaying } ?: false

        val isUserScroll = getLayoutManager()?.let { !it.isSmoothScrolling
                && (state == RecyclerView.SCROLL_STATE_DRAGGING || state == RecyclerView.SCROLL_STATE_SETTLING)
                && !isPlaying } ?: false

        if (isPlayingScroll || isUserScroll) pagesViewModel.setSelectedIndex(nameId)
    }

    override fun onResume() {
        super.onResume()
        isStateSaved = false
        // The listener is attached only while resumed in the full list and removed in onPause.
        if (!isFavoritesScreen) binding.listRecyclerView.addOnScrollListener(scrollListener)
    }

    override fun onPause() {
        if (!isFavoritesScreen) {
            // Playback stops whenever the full list leaves the foreground.
            favoritesViewModel.stopPlayback(true)
            binding.listRecyclerView.removeOnScrollListener(scrollListener)
        }

        super.onPause()
    }

    // Detect scroll state change & only play audio if it was a user interaction.
    private var isUserScrolling = false
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    val isPlaying = favoritesViewModel.isAllNamesPlaying()
                    if (isPlaying) {
                        isUserScrolling = true
                        // Stop the ongoing audio playback.
                        favoritesViewModel.stopPlayback(false)
                    }
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    // nothing to do
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // An idle state that did not follow an interrupting drag does nothing.
                    if (isUserScrolling) isUserScrolling = false
                    else return

                    // At the very top the id is 1, at the very bottom 99, otherwise the adapter
                    // picks one from the visible range.
                    val nameId = if (!binding.listRecyclerView.canScrollVertically(-1))
                        1 else if (!binding.listRecyclerView.canScrollVertically(1)) 99
                    else adapter.findNameIdInRange(
                        getLayoutManager()?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION,
                        getLayoutManager()?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION
                    )

                    // Playback restarts from the position of the name found, using the current
                    // pack state and pack info.
                    val position = favoritesViewModel.positionOfName(nameId)
                    val packState = listViewModel.getPackStateFlow().value
                    val packInfo = listViewModel.getAssetPackInfo(favoritesViewModel.packName)

                    favoritesViewModel.playAllNames(position, packState as ModuleState, packInfo)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Names are tracked only during a user drag or while playback can resume; the audio
            // seek happens only in the second case.
            val isAutoPlay = favoritesViewModel.canResume()
            if (isUserScrolling || isAutoPlay) {
                // Find the name between the first and last visible items
                val nameId = if (!binding.listRecyclerView.canScrollVertically(-1))
                    1 else if (!binding.listRecyclerView.canScrollVertically(1)) 99
                else adapter.findNameIdInRange(
                    getLayoutManager()?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION,
                    getLayoutManager()?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION
                )

                if (isAutoPlay) favoritesViewModel.seekToName(nameId)
                // Going through setHighlightName applies its scroll-state filter instead of
                // selecting directly.
                this@QuranPageListFragment.setHighlightName(nameId)
            }
        }
    }

    override val recyclerView get() = binding.listRecyclerView

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Cleared again in onResume; while set, onDestroyView does not overwrite the saved scroll
        // position.
        isStateSaved = true
    }

    // Create a new fragment instance using a factory method
    companion object {
        /**
         * The argument key must match the one read in onCreateView.
         */
        fun newInstance(isFavoritesScreen: Boolean): QuranPageListFragment {
            val fragment = QuranPageListFragment()
            val args = Bundle()
            args.putBoolean("isFavoritesScreen", isFavoritesScreen)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restored before setUpList registers the observer, whose insert callback reads the saved
        // index.
        if (!isFavoritesScreen) pagesViewModel.restoreScrollState(savedInstanceState)

        setUpList()
        observeState()
    }
}
