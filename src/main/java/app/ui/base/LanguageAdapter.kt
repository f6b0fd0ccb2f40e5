/*
 * Shows language rows through a diffing adapter that uses LanguageItemCallback, with one view type
 * for every row. Each holder gets the current-language supplier and the click callback, which it
 * checks and calls on bind.
 */
package app.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AttachAwareAdapter
import app.ui.binding.LanguageItemBinding
import com.beltero.android.sajde.R

class LanguageAdapter(
    private val currentLanguage: () -> String,
    private val onItemClickListener: (String) -> Unit
) : AttachAwareAdapter<LanguageItem, LanguageViewHolder>(
    LanguageItemCallback()
) {
    /**
     * Stable ids come from the language id's hashCode, so two ids with equal hashes would share an
     * item id.
     */
    override fun getItemId(position: Int) =
        getItem(position)
            .id
            .hashCode()
            .toLong()

    /**
     * The layout resource id doubles as the single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_language
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LanguageViewHolder {
        return LanguageViewHolder(
            LanguageItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            currentLanguage,
            onItemClickListener
        )
    }
}
