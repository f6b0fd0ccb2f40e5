/*
 * Shows the dashboard intro tip with a throttled close button. On every full or partial bind it
 * fades the tip in when its state is POPUP_DISMISSED and otherwise shows it fully opaque.
 */
package app.dhikr.adapter

import app.adapter.BindingViewHolder
import app.audio.NavigationReason
import app.dhikr2.HomeItem
import app.ui.binding.DhikrDashboardIntroBinding
import com.beltero.android.sajde.common.util.fadeIn
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class TipViewHolder(
    private val binding: DhikrDashboardIntroBinding,
    private val onTipCloseClickListener: () -> Unit
) : BindingViewHolder<HomeItem>(binding) {

    lateinit var item: HomeItem.IntroItem

    init {
        binding.closeButton.setThrottleOnClickListener {
            onTipCloseClickListener.invoke()
        }
    }

    private fun updateAlpha() {
        if (item.state == NavigationReason.POPUP_DISMISSED) {
            binding.root.fadeIn(400L)
        } else {
            // Setting alpha to 1 explicitly stops a reused view from keeping an alpha left over
            // from earlier.
            binding.root.alpha = 1f
        }
    }

    override fun bind(item: HomeItem) {
        this.item = item as HomeItem.IntroItem
        updateAlpha()
    }

    override fun bindPartial(item: HomeItem, fields: Set<Any>) {
        // The changed fields are ignored, and the same alpha update runs as in bind.
        this.item = item as HomeItem.IntroItem
        updateAlpha()
    }
}
