/*
 * List adapter for the Quran book screen that diffs ListItem lists with QuranBookDiffCallback and
 * builds one of two view holders. The layout resource id serves as the view type, so
 * getItemViewType and onCreateViewHolder must stay in step. Row holders get the item and info
 * click lambdas that were passed to the adapter.
 */
package galrotor

import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import app.quran.model.Book
import com.beltero.android.sajde.R
import app.ui.binding.QuranBookHeaderBinding
import app.ui.binding.QuranBookRowBinding
import app.list.ListItem

class QuranBookAdapter(
    private val onItemClickListener: (Book) -> Unit,
    private val onInfoClickListener: (Book) -> Unit
) : AttachAwareAdapter<ListItem, BindingViewHolder<ListItem>>(QuranBookDiffCallback()) {

    /**
     * Uses the same id the diff callback compares, so an item keeps its id across list updates.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it must cover every ListItem subtype.
        return when (getItem(position)) {
            is ListItem.HeaderItem  -> R.layout.quran_book_adapter_header
            is ListItem.BookItem    -> R.layout.quran_book_row
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItem> {
        return when (viewType) {
            R.layout.quran_book_adapter_header -> {
                val binding = QuranBookHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                BookHeaderViewHolder(binding)
            }
            R.layout.quran_book_row -> {
                val binding = QuranBookRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                BookRowViewHolder(binding, onItemClickListener, onInfoClickListener)
            }
            else -> throw Exception("No such viewType: $viewType")
        }
    }
}
