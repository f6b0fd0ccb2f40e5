/*
 * Feeds FontItem rows into a RecyclerView list. Each item's view type is its row layout id, which
 * onCreateViewHolder turns into an inflated binding and a FontViewHolder that carries the click
 * callback. FontDiffCallback decides which rows changed.
 */
package fontpicker

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AttachAwareAdapter
import app.ui.binding.QuranFontRowBinding
import com.beltero.android.sajde.R

class FontAdapter(
    private val onItemClickListener: (Int) -> Unit
) : AttachAwareAdapter<FontItem, FontViewHolder>(FontDiffCallback()) {

    /**
     * Row ids come straight from the item id, the same key FontDiffCallback uses to match rows.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // The layout resource doubles as the view type so onCreateViewHolder can switch on it. The
        // when needs no else because FontItem has only the Font subclass.
        return when (getItem(position)) {
            is FontItem.Font -> R.layout.quran_font_row
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FontViewHolder {
        // Any view type other than the font row layout throws.
        return when (viewType) {
            R.layout.quran_font_row -> {
                val binding = QuranFontRowBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                FontViewHolder(binding, onItemClickListener)
            }
            else -> throw Exception("No such viewType: $viewType")
        }
    }
}
