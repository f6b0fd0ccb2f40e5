/*
 * Turns a list of JamaatDhikrItem values into rows built from the jamaat list item binding. Each
 * row gets the lifecycle owner, the theme provider and the click callback handed to the adapter.
 * GoalItemDiffCallback compares old and new lists.
 */
package app.dhikr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.dhikr.DhikrTheme
import app.dhikr2.JamaatDhikrItem
import app.ui.binding.ItemDhikrListJamaatBinding

class JamaatAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val color: () -> DhikrTheme,
    private val onJamaatItemClickListener: (id: Int) -> Unit
) :
    AttachAwareAdapter<JamaatDhikrItem, BindingViewHolder<JamaatDhikrItem>>(GoalItemDiffCallback()) {

    /**
     * Widens the item's Int id to Long, so two items with equal ids report the same row id.
     */
    override fun getItemId(position: Int) = getItem(position).id.toLong()

    /**
     * Inflates with attachToRoot false because the list attaches the row itself. The theme is
     * passed on as a provider function rather than a resolved value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ZikrGoalViewHolder(
        lifecycleOwner = lifecycleOwner,
        colorProvider = color,
        binding = ItemDhikrListJamaatBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ),
        onJamaatItemClickListener = onJamaatItemClickListener
    )
}
