/*
 * Shows a list of dhikr items inside a parent fragment, rendering the states of its own list view
 * model. Selection and theme come from view models scoped to the parent and are passed on to the
 * list view model, and the theme also restyles the empty-state view. Item clicks go to the parent,
 * cast to DhikrScreen. Favorite clicks toggle through the action view model, then clear favorites
 * on the controller. The binding exists only between onCreateView and onDestroyView.
 */
package app.dhikr.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.audio.DhikrListState
import app.audio.DhikrViewModel
import app.audio.FavoriteToggleViewModel
import app.audio.ListViewModel
import app.audio.SettingsViewModel
import app.dhikr.DhikrTab
import app.dhikr.DhikrTheme
import app.dhikr.adapter.DhikrListAdapter
import logging.Logger
import app.spacing.BottomSpacingDecoration
import app.ui.binding.DhikrListBinding
import com.beltero.android.sajde.common.util.StorageHelper
import com.beltero.android.sajde.dpToPx

class DhikrListFragment : HiltDhikrListFragment() {

  companion object {
    fun newInstance(): DhikrListFragment = DhikrListFragment()
  }

  private var _binding: DhikrListBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView, so only view-lifecycle code may use
   * it.
   */
  private val binding get() = _binding!!
  protected override val recyclerView: RecyclerView get() = binding.recyclerView

  /**
   * requireParentFragment throws when this fragment is not nested, and the DhikrScreen casts below
   * fail if the parent is another type.
   */
  private val parentController: Fragment get() = requireParentFragment()

  /**
   * Owned by the parent fragment, so this instance is shared with other users of that owner and
   * outlives this fragment.
   */
  private val controllerViewModel: DhikrViewModel by viewModels(ownerProducer = { parentController })
  private val listViewModel: ListViewModel by viewModels()
  private val actionViewModel: FavoriteToggleViewModel by viewModels()
  private val stateViewModel: SettingsViewModel by viewModels(ownerProducer = { parentController })

  /**
   * Built once per fragment instance, so it outlives each view. The color lambda reads the current
   * theme whenever it is called rather than capturing it at construction.
   */
  private val adapter: DhikrListAdapter = DhikrListAdapter(
    lifecycleOwner = this,
    color = { stateViewModel.themeFlow.value },
    onJamaatItemClickListener = { },
    onItemClickListener = { position -> (parentController as DhikrScreen).updateItem(position, DhikrTab.FAVORITE) },
    onFavoriteClickListener = { position, isFavorite ->
      actionViewModel.toggleFavorite(position, isFavorite)
      controllerViewModel.clearFavorites()
    }
  ).apply { setHasStableIds(true) }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = DhikrListBinding.inflate(inflater, container, false).also { _binding = it }.root

  override fun onDestroyView() {
    super.onDestroyView()
    // Detaches the long-lived adapter so it no longer keeps a reference to the destroyed
    // RecyclerView.
    binding.recyclerView.adapter = null
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupRecyclerView()
    observeViewModels()
  }

  private fun observeViewModels() {
    listViewModel.uiState.collectWithViewLifecycle(Lifecycle.State.STARTED) { state -> renderState(state) }
    controllerViewModel.getJamaatSelectionFlow().collectWithViewLifecycle(Lifecycle.State.CREATED) { selection -> listViewModel.setSelection(selection) }
    stateViewModel.themeFlow.collectWithViewLifecycle(Lifecycle.State.CREATED) { theme ->
      listViewModel.setTheme(theme)
      applyStyle(theme)
    }
  }

  private fun setupRecyclerView() {
    val listView = binding.recyclerView

    listView.layoutManager = getLayoutManager()
    listView.adapter = adapter
    listView.setHasFixedSize(true)
    listView.addItemDecoration(BottomSpacingDecoration(spacing = dpToPx(8.0)))

    // Styles the view with the current theme right away instead of waiting for the collector to
    // deliver it.
    applyStyle(stateViewModel.themeFlow.value)
  }

  private fun applyStyle(theme: DhikrTheme) {
    val context = binding.emptyStateView.context
    binding.emptyStateView.background = StorageHelper.run { context.getDrawableOrNull(theme.emptyStateDrawable) }
    binding.emptyStateView.setTextColor(ContextCompat.getColor(context, theme.tertiaryTextColor))
  }

  private fun renderState(state: DhikrListState) {
    Logger.log("updateState: ${state::class.java.name}")
    when (state) {
      is DhikrListState.Success -> {
        (parentController as DhikrScreen).hideProgress()
        binding.messageTextView.visibility = View.GONE
        // An empty item list hides the RecyclerView and shows the empty-state view, and a
        // non-empty list does the reverse.
        binding.recyclerView.visibility = if (state.items.isNotEmpty()) View.VISIBLE else View.GONE
        binding.emptyStateView.visibility = if (state.items.isNotEmpty()) View.GONE else View.VISIBLE
        adapter.submitList(state.items)
      }

      is DhikrListState.Error -> {
        (parentController as DhikrScreen).hideProgress()
        binding.recyclerView.visibility = View.GONE
        binding.emptyStateView.visibility = View.GONE
        binding.messageTextView.visibility = View.VISIBLE
        // errorResId must be a valid string resource, or getString throws.
        binding.messageTextView.text = getString(state.errorResId)
      }

      // Nothing to render while loading
      DhikrListState.LoadingState -> {
      }
    }
  }
}
