/*
 * Dismissible tip row in the name list that shows no item data and only forwards throttled
 * close-button taps to the callback given at creation.
 */
package app.rendator

import app.adapter.BindingViewHolder
import app.names.model.NameListItem
import app.ui.binding.RendaTorIntroBinding
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class TipViewHolder(
  private val binding: RendaTorIntroBinding,
  private val onTipCloseClickListener: () -> Unit
) : BindingViewHolder<NameListItem>(binding) {

  init {
    binding.closeButton.setThrottleOnClickListener { onTipCloseClickListener.invoke() }
  }
}
