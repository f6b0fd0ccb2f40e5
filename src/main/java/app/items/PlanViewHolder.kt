/*
 * Binds one plan row: the title shows the subscription price and the checkbox shows the selection.
 * Partial binds redraw only the fields named by PlanDiffCallback's markers. A throttled tap on the
 * whole row reports the most recently bound item.
 */
package app.items

import app.adapter.BindingViewHolder
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.binding.PlusPlanItemBinding

class PlanViewHolder(
    private val binding: PlusPlanItemBinding,
    private val onPlanClickListener: (PlanItem) -> Unit
) : BindingViewHolder<PlanItem>(binding) {

    override fun bind(item: PlanItem) {
        this.item = item
        bindTitle(item)
        bindSelected(item)
    }

    override fun bindPartial(item: PlanItem, fields: Set<Any>) {
        this.item = item
        for (field in fields) applyChange(item, field)
    }

    init {
        binding.root.setThrottleOnClickListener {
            // item is read at tap time, so the tap reports the latest bound plan. bind must have
            // run before the first tap, because item is lateinit.
            onPlanClickListener(item)
        }
    }
    lateinit var item: PlanItem

    private fun applyChange(item: PlanItem, change: Any?) {
        when (change) {
            // Any change to the subscription redraws the title, since the price is the only
            // subscription field shown.
            IntroItemState.ITEM -> bindTitle(item)
            IntroItemState.IS_SELECTED -> bindSelected(item)
        }
    }

    private fun bindTitle(item: PlanItem) {
        binding.title.text = item.item.price
    }

    private fun bindSelected(item: PlanItem) {
        binding.checkBox.isChecked = item.isSelected
    }

}
