/*
 * Lists DhikrItems with a single view type and creates a DhikrViewHolder per row, passing the
 * click callback and the theme provider through. DhikrDiffCallback supplies the field payloads
 * those holders use for partial rebinds.
 */
package app.dhikr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.dhikr.DhikrTheme
import app.dhikr2.DhikrItem
import app.ui.binding.DhikrContentItemBinding

class DhikrAdapter constructor(
    private val onItemClickListener: (DhikrItem) -> Unit,
    private val colorProvider: () -> DhikrTheme
) : AttachAwareAdapter<DhikrItem, BindingViewHolder<DhikrItem>>(DhikrDiffCallback()) {

    override fun getItemId(position: Int): Long = getItem(position).id.toLong()

    /**
     * colorProvider is passed, not called, so each holder reads the current theme whenever it
     * binds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<DhikrItem> = DhikrViewHolder(
        binding = DhikrContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onItemClickListener = onItemClickListener,
        colorProvider = colorProvider
    )
}
