/*
 * Row that opens a donation web page when tapped, using a throttled listener attached once at
 * creation; it shows no item data.
 */
package app.rendator

import android.content.Intent
import android.net.Uri
import app.adapter.BindingViewHolder
import app.names.model.ContentItem
import app.ui.binding.RendaTorDuaLinkBinding
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class DonateViewHolder(
  private val binding: RendaTorDuaLinkBinding
) : BindingViewHolder<ContentItem>(binding) {

  init {
    binding.root.setThrottleOnClickListener { openWebsite() }
  }

  /**
   * The activity starts only when some app resolves the VIEW intent, so a device with no browser
   * ignores the tap instead of throwing.
   */
  private fun openWebsite() {
    val uri = "https://donate.example/?utm_source=cytedor&utm_medium=android"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    if (intent.resolveActivity(binding.root.context.packageManager) != null) {
      binding.root.context.startActivity(intent)
    }
  }
}
