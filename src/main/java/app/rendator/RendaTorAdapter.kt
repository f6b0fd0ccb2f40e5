/*
 * Drives the main name list, made of an intro tip, name rows and a link list row. Each item
 * subtype maps to a layout resource id used as its view type, and onCreateViewHolder turns that id
 * into a holder wired to the matching click callbacks. NameDiffCallback supplies row matching and
 * payloads, and two helpers translate between list positions and name ids.
 */
package app.rendator

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.StateRestoringAdapter
import app.names.model.NameListItem
import app.names.model.NameListItem.NameListIntroItem
import app.names.model.NameListItem.NameListLinksItem
import app.names.model.NameListItem.NameListNameItem
import app.ui.binding.RendaTorIntroBinding
import app.ui.binding.RendaTorLinksBinding
import app.ui.binding.RendaTorNameBinding
import com.beltero.android.sajde.R

class RendaTorAdapter(
    private val onNameClickListener: (Int) -> Unit,
    private val onTipCloseClickListener: () -> Unit,
    private val onFavoriteClickListener: (Int, Boolean) -> Unit,
    private val onLinkClickListener: (Category) -> Unit
) : StateRestoringAdapter<NameListItem>(NameDiffCallback()) {
  override fun getItemId(position: Int) = getItem(position).id.toLong()
  override fun getItemViewType(position: Int) =
      when (getItem(position)) {
        is NameListIntroItem -> R.layout.item_asmaul_husna_intro
        is NameListNameItem -> R.layout.item_asmaul_husna_name
        is NameListLinksItem -> R.layout.item_asmaul_husna_links
      }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
      when (viewType) {
        R.layout.item_asmaul_husna_intro -> {
          val binding =
              RendaTorIntroBinding.inflate(LayoutInflater.from(parent.context), parent, false)
          TipViewHolder(binding, onTipCloseClickListener)
        }
        R.layout.item_asmaul_husna_name -> {
          val binding =
              RendaTorNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
          NameListNameViewHolder(binding, onNameClickListener, onFavoriteClickListener)
        }
        R.layout.item_asmaul_husna_links -> {
          val binding =
              RendaTorLinksBinding.inflate(LayoutInflater.from(parent.context), parent, false)
          LinkListViewHolder(binding, onLinkClickListener)
        }
        else -> {
          throw IllegalArgumentException("No such viewType: $viewType")
        }
      }

  fun findNameIdInRange(offset: Int, total: Int): Int {
    // A NO_POSITION bound or an offset past total falls back to id 1.
    if (offset == RecyclerView.NO_POSITION || total == RecyclerView.NO_POSITION || offset > total) {
      return 1
    }

    // Probes the midpoint between the moving start and the end of the range
    var start = offset
    do {
      // The probed index is (start + total) / 2 and only start moves, so offset 2 with total 10
      // checks indexes 6, 6, 7, 7, 8, 8, 9 and 9. getOrNull gives null past the end of the list.
      val item = currentList.getOrNull((start + total) / 2)
      if (item is NameListNameItem) {
        return item.id
      }
    } while (++start < total)
    // Reached when no name row was found at any probed index.
    return 1
  }

  /**
   * Returns the index of the first name row with this id, or 0 when none matches.
   */
  fun positionOfNameId(nameId: Int): Int {
    currentList.forEachIndexed { index, item ->
      if (item is NameListNameItem) {
        if (item.id == nameId) {
          return index
        }
      }
    }
    return 0
  }
}
