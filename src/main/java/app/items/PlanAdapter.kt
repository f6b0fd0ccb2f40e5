/*
 * Adapter for subscription plans. A plan is identified by its product id and diffed by
 * PlanDiffCallback, and each row reports taps on its plan through the shared callback.
 */
package app.items

import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.PlusPlanItemBinding

class PlanAdapter(
    private val onPlanClickListener: (PlanItem) -> Unit
) : AttachAwareAdapter<PlanItem, BindingViewHolder<PlanItem>>(PlanDiffCallback()) {
    /**
     * The stable id is the hash of the product id, so it follows the same identity that
     * PlanDiffCallback uses.
     */
    override fun getItemId(position: Int): Long = getItem(position).item.productId.hashCode().toLong()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<PlanItem> = PlusPlanItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    ).let { PlanViewHolder(it, onPlanClickListener) }
}
