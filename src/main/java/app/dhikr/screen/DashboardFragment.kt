/*
 * Shows the dhikr dashboard as a two-column grid inside a parent DhikrScreen fragment. Item clicks
 * are mostly forwarded to that parent, and recent-item clicks also clear the category selection in
 * a view model shared with the parent. This fragment's own view model emits ItemsState values,
 * which are rendered either into the list or into a message view. The favorite selection is
 * forwarded from the shared model into the local one. View references are held only between
 * onCreateView and onDestroyView.
 */
package app.dhikr.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.audio.DhikrListViewModel
import app.audio.DhikrViewModel
import app.audio.ItemsState
import app.audio.ItemsState.ItemsEmptyState
import app.dhikr.DhikrTab
import app.dhikr.adapter.DashboardAdapter
import logging.Logger
import app.spacing.GridSpacingDecoration
import app.ui.binding.DhikrDashboardBinding
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R

class DashboardFragment : HiltServiceInjectorFragment() {
    private val viewModel: DhikrListViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so it is shared with the parent and any sibling that uses the
     * same owner; requireParentFragment throws if this fragment is not nested.
     */
    private val sharedViewModel: DhikrViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Each listener casts the parent to DhikrScreen, so a parent of any other type throws a
     * ClassCastException on the first click.
     */
    private val adapter = DashboardAdapter(
        onCategoryItemClickListener = {
            (parentFragment as DhikrScreen).setCounter(it)
        },
        onAllItemClickListener = {
            (parentFragment as DhikrScreen).showError()
        },
        onFavoriteItemClickListener = {
            (parentFragment as DhikrScreen).refresh()
        },
        onRecentItemClickListener = { id, playing ->
            sharedViewModel.selectCategory(null)
            if (playing) {
                (parentFragment as DhikrScreen).bindItem(id, DhikrTab.DASHBOARD)
            } else {
                (parentFragment as DhikrScreen).updateItem(id, DhikrTab.DASHBOARD)
            }
        },
        onTipCloseClickListener = {
            viewModel.dismissItem()
        }
    ).apply {
        // RecyclerView.Adapter throws if stable ids are toggled once observers are registered, so
        // this is set here, before the adapter is attached.
        setHasStableIds(true)
    }

    private var binding: DhikrDashboardBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, when
     * binding is null.
     */
    private val getBinding: DhikrDashboardBinding
        get() = binding!!

    private var layoutManager: GridLayoutManager? = null

    companion object {
        fun create(): DashboardFragment = DashboardFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DhikrDashboardBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reads the binding before it is cleared below; detaching the adapter stops this
        // fragment-lifetime adapter from keeping the destroyed RecyclerView.
        getBinding.recyclerView.adapter = null
        layoutManager = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.uiState.collectWithViewLifecycle(Lifecycle.State.STARTED) {
            renderState(it)
        }
        // The favorite selection from the parent-scoped model is copied into the local model,
        // which produces new states.
        sharedViewModel.getFavoriteSelectionFlow().collectWithViewLifecycle {
            viewModel.updateSelection(it)
        }
    }

    private fun setupRecyclerView() {
        layoutManager = GridLayoutManager(getBinding.root.context, 2).apply {
            // Category items take one column, every other item spans the full row
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // For items [tip, category, category, category], the rows come out as the tip
                // alone, then two categories, then the last category alone in the left column.
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) == R.layout.item_dhikr_dashboard_category) {
                        1
                    } else {
                        2
                    }
                }
            }
        }
        getBinding.recyclerView.apply {
            // Without an animator, lists submitted by renderState appear without change
            // animations.
            itemAnimator = null
            layoutManager = this@DashboardFragment.layoutManager
            adapter = this@DashboardFragment.adapter
            setHasFixedSize(false)
            addItemDecoration(GridSpacingDecoration(AppUtils.dpToPx(4.0)))
        }
    }

    private fun renderState(state: ItemsState) {
        Logger.i("updateState: ${state::class.java.name}")
        when (state) {
            is ItemsState.Success -> {
                (requireParentFragment() as DhikrScreen).hideProgress()
                getBinding.messageTextView.isVisible = false
                getBinding.recyclerView.isVisible = true
                adapter.submitList(state.items)
                (requireParentFragment() as DhikrScreen).reset()
            }

            // The empty state changes neither the visibility of the views nor the parent's
            // progress.
            ItemsEmptyState -> Unit
            is ItemsState.Error -> {
                (requireParentFragment() as DhikrScreen).hideProgress()
                getBinding.recyclerView.isVisible = false
                getBinding.messageTextView.isVisible = true
                // state.error is used as a string resource id.
                getBinding.messageTextView.text = getString(state.error)
            }
        }
    }

    /**
     * Called from outside, and only asks the view model to dismiss its popup.
     */
    fun refresh() {
        viewModel.dismissPopup()
    }
}
