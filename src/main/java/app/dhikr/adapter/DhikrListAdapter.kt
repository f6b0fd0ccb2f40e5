/*
 * Adapter for the dhikr list, which shows two kinds of rows: single personal entries and container
 * rows that hold jamaat entries in tabs. Diffing goes through DhikrItemDiffCallback. View types
 * are the layout resource ids themselves, so getItemViewType and onCreateViewHolder must stay in
 * sync. The constructor's callbacks and theme provider are handed straight to each new holder, and
 * binding is left to AttachAwareAdapter and the holders.
 */
package app.dhikr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.dhikr.DhikrTheme
import app.dhikr2.DhikrListItem
import app.ui.binding.JamaatTabContainerBinding
import app.ui.binding.PersonalDhikrItemBinding
import com.beltero.android.sajde.R

class DhikrListAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val color: () -> DhikrTheme,
    private val onJamaatItemClickListener: (id: Int) -> Unit,
    private val onItemClickListener: (id: Int) -> Unit,
    private val onFavoriteClickListener: (id: Int, active: Boolean) -> Unit,
) : AttachAwareAdapter<DhikrListItem, BindingViewHolder<DhikrListItem>>(DhikrItemDiffCallback()) {

    /**
     * Ids come from the item id and take effect as stable ids only if setHasStableIds(true) is set
     * on this adapter. Both row types share one id space, so ids must not clash between them.
     */
    override fun getItemId(position: Int): Long = getItem(position).id.toLong()

    @LayoutRes
    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, so adding a DhikrListItem subtype needs a new branch here
        // and a matching one in onCreateViewHolder.
        return when (getItem(position)) {
            is DhikrListItem.DhikrItem -> R.layout.item_dhikr_list_personal
            is DhikrListItem.JamaatDhikrContainerItem -> R.layout.item_dhikr_list_jamaat_container
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<DhikrListItem> {
        // A viewType that getItemViewType did not produce throws here, which can only happen if
        // the two methods drift apart.
        val holder: BindingViewHolder<DhikrListItem> = when (viewType) {

            R.layout.item_dhikr_list_personal -> {
                // color is passed as a function rather than a value, so the holder can read the
                // current theme whenever it binds.
                RendaTorViewHolder(
                    binding = PersonalDhikrItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    colorProvider = color,
                    onItemClickListener = onItemClickListener,
                    onFavoriteClickListener = onFavoriteClickListener
                )
            }

            R.layout.item_dhikr_list_jamaat_container -> {
                JamaatContainerViewHolder(
                    lifecycleOwner = lifecycleOwner,
                    color = color,
                    binding = JamaatTabContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onJamaatItemClickListener = onJamaatItemClickListener
                )
            }

            else -> throw Exception("No such viewType: $viewType")
        }
        return holder
    }
}
