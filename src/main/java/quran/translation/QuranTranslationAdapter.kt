/*
 * Feeds QuranItem rows to a RecyclerView, choosing the ayah or surah holder by item type and
 * handing both the same colorProvider. The layout resource id serves as the view type, so
 * getItemViewType and onCreateViewHolder must map the same pairs.
 */
package quran.translation

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.adapter.HolderListAdapter
import app.adapter.ItemViewHolder
import app.quran.menu.ReadingTheme
import com.beltero.android.sajde.R

class QuranTranslationAdapter(private val colorProvider: () -> ReadingTheme) : HolderListAdapter<QuranItem>(DiffCallback()) {
    override fun getItemId(position: Int): Long {
        // Stable ids come straight from QuranItem.id, so ids need to be distinct across ayah and
        // surah rows.
        return getItem(position).id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when(item) {
            is QuranItem.AyahItem -> R.layout.item_quran_translation_ayah
            is QuranItem.SurahItem -> R.layout.item_quran_translation_surah
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            R.layout.item_quran_translation_ayah -> AyahViewHolder(parent, colorProvider)
            R.layout.item_quran_translation_surah -> SurahViewHolder(parent, colorProvider)
            else -> throw IllegalArgumentException("No such viewType")
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<QuranItem>() {
        override fun areItemsTheSame(oldItem: QuranItem, newItem: QuranItem): Boolean {
            return idsEqual(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: QuranItem, newItem: QuranItem): Boolean {
            return contentsEqual(oldItem, newItem)
        }

        fun idsEqual(oldItem: QuranItem, newItem: QuranItem): Boolean = oldItem.id == newItem.id
        /**
         * Data class equality compares every field, so a change in textSize or text alone makes
         * DiffUtil rebind the same row.
         */
        fun contentsEqual(oldItem: QuranItem, newItem: QuranItem): Boolean = oldItem == newItem
    }
}
