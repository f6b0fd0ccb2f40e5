/*
 * Shows one link category as an icon, a title and a subtitle, all resolved from the category's
 * resource ids, and reports taps with the bound category. A full bind sets all three views. A
 * partial bind applies only the LinkField values named in LinkDiffCallback's payload.
 */
package app.rendator

import androidx.appcompat.content.res.AppCompatResources
import app.adapter.BindingViewHolder
import app.ui.binding.RendaTorLinksItemBinding
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class LinkViewHolder(
  private val binding: RendaTorLinksItemBinding,
  private val onLinkClickListener: (Category) -> Unit
) : BindingViewHolder<Category>(binding) {

  lateinit var item: Category

  init {
    // The item is read at click time, so the tap reports whichever category was bound last; the
    // holder must be bound before the click.
    binding.root.setThrottleOnClickListener { onLinkClickListener.invoke(item) }
  }

  private fun bindIcon(item: Category) {
    binding.icon.setImageDrawable(AppCompatResources.getDrawable(binding.icon.context, item.iconRes()))
  }

  private fun bindTitle(item: Category) {
    binding.title.text = binding.title.context.getString(item.titleRes())
  }

  private fun bindSubtitle(item: Category) {
    binding.subtitle.text = binding.subtitle.context.getString(item.subtitleRes())
  }

  private fun bindChangedField(item: Category, field: Any) {
    // Values that are not one of the three LinkField entries are ignored.
    if (field == LinkField.ICON) bindIcon(item) else
      if (field == LinkField.TITLE) bindTitle(item) else
        if (field == LinkField.SUBTITLE) bindSubtitle(item)
  }

  fun bindItem(item: Category) {
    this.item = item

    bindIcon(item)
    bindTitle(item)
    bindSubtitle(item)
  }

  override fun bind(item: Category) {
    bindItem(item as Category)
  }

  override fun bindPartial(item: Category, fields: Set<Any>) {
    val linkItem = item as Category
    // The item is stored before the fields are rebound, so taps after a partial rebind report the
    // new category.
    this.item = linkItem

    fields.forEach { field -> bindChangedField(linkItem, field) }
  }
}
