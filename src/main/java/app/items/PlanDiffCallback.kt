/*
 * Diffs plan rows by product id and by equality, and marks whether the subscription data, the
 * selection or both changed.
 */
package app.items

import androidx.recyclerview.widget.DiffUtil

class PlanDiffCallback : DiffUtil.ItemCallback<PlanItem>() {

    override fun areItemsTheSame(
        oldItem: PlanItem, newItem: PlanItem
    ): Boolean = oldItem.item.productId == newItem.item.productId

    override fun areContentsTheSame(
        oldItem: PlanItem, newItem: PlanItem
    ): Boolean = oldItem == newItem

    override fun getChangePayload(
        oldItem: PlanItem, newItem: PlanItem
    ): Any? {
        return linkedSetOf<Any>().apply {
            if (oldItem.item != newItem.item) this += IntroItemState.ITEM
            // Moving the selection from one plan to another gives each of the two rows
            // {IS_SELECTED}, so only their checkboxes update.
            if (oldItem.isSelected != newItem.isSelected) this += IntroItemState.IS_SELECTED
        }.takeIf { it.isNotEmpty() } ?: super.getChangePayload(oldItem, newItem)
    }
}
