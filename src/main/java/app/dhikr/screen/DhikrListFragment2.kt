/*
 * Shows one category's dhikr list inside a parent DhikrScreen and turns view-model state into
 * RecyclerView content. Category and selection changes from the parent-shared view models are
 * passed to this fragment's own list view model. That model's ListUiState is rendered as a list or
 * an error message. A successful list is applied at once only when the parent reports hasNext().
 * Otherwise it waits until the parent fires the registered ClickListener.
 */
package app.dhikr.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.audio.DhikrViewModel
import app.audio.FavoriteToggleViewModel
import app.audio.ListUiState
import app.audio.QuranExtractsViewModel
import app.audio.SettingsViewModel
import app.dhikr.DhikrTab
import app.dhikr.adapter.DhikrListAdapter
import app.spacing.BottomSpacingDecoration
import app.ui.binding.DhikrListBinding
import com.beltero.android.sajde.AppUtils
import logging.Logger

class DhikrListFragment2 : HiltScreenInjectorFragment() {
    /**
     * Scoped to the parent fragment, so this fragment sees the category selection made in the
     * parent.
     */
    private val categoriesViewModel by viewModels<DhikrViewModel>(ownerProducer = { requireParentFragment() })
    private val dhikrViewModel by viewModels<QuranExtractsViewModel>()
    private val counterViewModel by viewModels<FavoriteToggleViewModel>()

    private val settingsViewModel by viewModels<SettingsViewModel>(ownerProducer = { requireParentFragment() })

    private var binding: DhikrListBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because binding is null then.
     */
    private val requireBinding get() = binding!!

    /**
     * Throws ClassCastException if the parent is not a DhikrScreen.
     */
    private val parentController get() = (requireParentFragment() as DhikrScreen)

    // Deferred list update, run when the parent controller calls back
    private var pendingRunnable: Runnable? = null
    /**
     * The parent calls this to apply a list submission deferred by renderState. It does nothing if
     * nothing is pending.
     */
    private val pendingCallback: ClickListener = object : ClickListener {
        override fun onClick() {
            pendingRunnable?.run()
        }
    }

    /**
     * Item clicks are reported to the parent by position. A favorite toggle also clears favorites
     * in the parent-shared model.
     */
    private val adapter = DhikrListAdapter(
        lifecycleOwner = this@DhikrListFragment2,
        color = { settingsViewModel.themeFlow.value },
        onJamaatItemClickListener = { position ->
            parentController.bindItem(position, DhikrTab.CATEGORY)
        },
        onItemClickListener = { position ->
            parentController.updateItem(position, DhikrTab.CATEGORY)
        },
        onFavoriteClickListener = { position, isFavorite ->
            counterViewModel.toggleFavorite(position, isFavorite)

            categoriesViewModel.clearFavorites()
        }).apply {
        // Set while the adapter is built, before setupRecycler attaches it. Stable ids must be
        // enabled before the adapter is attached to a RecyclerView.
        setHasStableIds(true)
    }

    private fun observeFlows() {
        // CREATED keeps category changes flowing while the fragment is stopped. The list is
        // cleared before the new position is set, so items from the old category are not left
        // showing.
        categoriesViewModel.getSelectedCategoryFlow().collectWithViewLifecycle(Lifecycle.State.CREATED) { categoryId ->
            Logger.log("list selectedCategoryId: $categoryId")
            resetList()
            dhikrViewModel.setPosition(categoryId)
        }

        categoriesViewModel.getJamaatSelectionFlow().collectWithViewLifecycle(Lifecycle.State.CREATED) {
            dhikrViewModel.setBookmark(it)
        }

        // Rendering runs only while the view is at least STARTED.
        dhikrViewModel.uiState.collectWithViewLifecycle(Lifecycle.State.STARTED) { state -> renderState(state) }

        settingsViewModel.themeFlow.collectWithViewLifecycle(Lifecycle.State.CREATED) {
            dhikrViewModel.setTheme(it)
        }
    }

    private fun setupRecycler() {
        binding!!.recyclerView.apply {
            layoutManager = this@DhikrListFragment2.getLayoutManager()
            adapter = this@DhikrListFragment2.adapter
            setHasFixedSize(true)
            addItemDecoration(BottomSpacingDecoration(AppUtils.dpToPx(8.0)))
            itemAnimator = null
        }
        // Paired with removeListener in onDestroyView, so the parent does not keep calling into a
        // destroyed view.
        parentController.addListener(pendingCallback)
    }

    private fun resetList() {
        // While the parent isEnabled, the reset is skipped entirely, keeping the current list and
        // any pending submission.
        if (parentController.isEnabled) return
        pendingRunnable = null

        binding!!.recyclerView.visibility = View.GONE
        parentController.hideProgress()

        adapter.submitEmptyList()
    }

    private fun renderState(state: ListUiState) {
        Logger.log("updateState: ${state::class.java.name}")

        // Drops any earlier deferred submission, so an older state cannot overwrite this one when
        // the parent calls back.
        pendingRunnable = null

        when (state) {
            is ListUiState.Success -> {
                parentController.hideProgress()

                binding!!.emptyStateView.visibility = View.GONE
                binding!!.messageTextView.visibility = View.GONE

                binding!!.recyclerView.visibility = View.VISIBLE

                // Example: if two Success states arrive while hasNext() is false, only the second
                // list is submitted when the callback fires.
                if (parentController.hasNext()) {
                    adapter.submitList(state.items)
                } else {
                    pendingRunnable = Runnable {
                        adapter.submitList(state.items)
                    }
                }

            }

            is ListUiState.Error -> {
                parentController.hideProgress()

                binding!!.recyclerView.visibility = View.GONE
                binding!!.emptyStateView.visibility = View.GONE

                binding!!.messageTextView.visibility = View.VISIBLE
                binding!!.messageTextView.text = getString(state.errorResId)
            }

            // Idle leaves every view as it is.
            ListUiState.Idle -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DhikrListBinding.inflate(inflater, container, false)
        return requireBinding.root
    }


    override fun onDestroyView() {
        parentController.removeListener(pendingCallback)
        super.onDestroyView()
        // Cleared after super.onDestroyView(), so the destroyed view hierarchy is no longer
        // referenced here.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.log("onViewCreated")
        setupRecycler()
        observeFlows()
    }

    /**
     * Valid only while the view exists, since it goes through requireBinding.
     */
    override val recyclerView: RecyclerView
        get() = requireBinding.recyclerView

    companion object {
        fun create(): DhikrListFragment2 {
            return DhikrListFragment2()
        }
    }
}
