/*
 * Feeds a list of ContentItem values into three row kinds: intro, dua text and link. The item's
 * subtype picks a layout resource id as its view type, and onCreateViewHolder maps that id back to
 * the binding and view holder to inflate, so the two when blocks must stay in step. Rows are
 * matched and diffed by DuaDiffCallback, which is passed to the base adapter.
 */
package app.rendator

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.names.model.ContentItem
import app.names.model.ContentItem.ContentDuaItem
import app.names.model.ContentItem.ContentIntroItem
import app.names.model.ContentItem.ContentLinkItem
import app.ui.binding.RendaTorDuaIntroBinding
import app.ui.binding.RendaTorDuaLinkBinding
import app.ui.binding.DuaItemBinding
import com.beltero.android.sajde.R

class DuaAdapter : AttachAwareAdapter<ContentItem, BindingViewHolder<ContentItem>>(DuaDiffCallback()) {
  override fun getItemId(position: Int) = getItem(position).id.toLong()
  override fun getItemViewType(position: Int) =
      when (getItem(position)) {
        is ContentIntroItem -> R.layout.item_asmaul_husna_dua_intro
        is ContentDuaItem -> R.layout.item_asmaul_husna_dua_dua
        is ContentLinkItem -> R.layout.item_asmaul_husna_dua_link
      }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
      when (viewType) {
        R.layout.item_asmaul_husna_dua_intro -> {
          val binding =
              RendaTorDuaIntroBinding.inflate(LayoutInflater.from(parent.context), parent, false)
          DuaIntroViewHolder(binding)
        }
        R.layout.item_asmaul_husna_dua_dua -> {
          val binding =
              DuaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
          DuaViewHolder(binding)
        }
        R.layout.item_asmaul_husna_dua_link -> {
          val binding =
              RendaTorDuaLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
          // Link rows are held by a DonateViewHolder built on the link binding.
          DonateViewHolder(binding)
        }
        else -> {
          // Reached only for a view type that getItemViewType never returns, so any new item kind
          // needs a branch in both methods.
          throw IllegalArgumentException("No such viewType: $viewType")
        }
      }
}
