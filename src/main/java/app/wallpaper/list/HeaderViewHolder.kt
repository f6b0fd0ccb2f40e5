/*
 * Binds a section title row: a full bind casts the row to HeaderItem and sets the text, while a
 * partial bind sets it only when a HEADER payload is present.
 */
package app.wallpaper.list

import app.adapter.BindingViewHolder
import app.ui.binding.WallpaperHeaderBinding
import app.wallpaper.gallery.FeedItemChange
import app.wallpaper.gallery.WallpaperRow

class HeaderViewHolder(private val binding: WallpaperHeaderBinding) :
    BindingViewHolder<WallpaperRow>(binding) {

    lateinit var item: WallpaperRow.HeaderItem

    private fun handlePayload(item: WallpaperRow.HeaderItem, payload: Any?) = when (payload) {
        FeedItemChange.HEADER -> bindTitle(item)
        else -> {}
    }

    private fun bindTitle(item: WallpaperRow.HeaderItem) {
        binding.text.text = item.title
    }

    override fun bind(item: WallpaperRow) {
        bindItem(item)
    }

    override fun bindPartial(item: WallpaperRow, fields: Set<Any>) {
        bindItemWithPayloads(item, fields)
    }

    fun bindItem(headerData: WallpaperRow) {
        // Any other WallpaperRow subtype fails this cast with a ClassCastException.
        val item = headerData as WallpaperRow.HeaderItem
        this.item = item

        bindTitle(item)
    }

    fun bindItemWithPayloads(
        item: WallpaperRow,
        fields: Set<Any>
    ) = with(item as WallpaperRow.HeaderItem) {
        // Stored before dispatch, so the field holds the latest row even when no payload applies.
        this@HeaderViewHolder.item = this

        fields.forEach { handlePayload(this, it) }
    }
}
