/*
 * Shows one font row. Both bind and bindPartial store the item as a Font and redraw every view
 * from it, so the payload fields only reach the base class. A row click reports the stored item's
 * id, not the adapter position.
 */
package fontpicker

import app.adapter.BindingViewHolder
import app.ui.binding.QuranFontRowBinding
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.pxToDp
import com.beltero.android.sajde.setFont

class FontViewHolder(
    private val binding: QuranFontRowBinding,
    private val onItemClickListener: (Int) -> Unit
) : BindingViewHolder<FontItem>(binding) {

    /**
     * Set on every bind; a click before the first bind would read an uninitialized lateinit and
     * throw.
     */
    lateinit var item: FontItem.Font

    init {
        binding.root.setThrottleOnClickListener {
            onItemClickListener.invoke(item.id)
        }
    }

    override fun bind(item: FontItem) {
        bindItem(item)
    }

    override fun bindPartial(item: FontItem, payloads: Set<Any>) {
        bindItemPayload(item, payloads)
    }

    fun bindItem(item: FontItem) {
        super.bind(item)

        // Any FontItem that is not a Font fails this cast with ClassCastException.
        this.item = item as FontItem.Font
        updateViews()
    }

    fun bindItemPayload(item: FontItem, fields: Set<Any>) {
        super.bindPartial(item, fields)

        this.item = item as FontItem.Font
        updateViews()
    }

    private fun updateViews() {
        binding.titleView.text = item.name
        // Sample size is the dimension run through pxToDp plus the item's extra. If pxToDp gives
        // 16 and extra is 2, the text size becomes 18 (TextView reads this float as sp).
        binding.textView.textSize =
            pxToDp(
                binding.root.resources.getDimension(
                    R.dimen.quran_settings_font_sample_text_size
                )
            ).plus(item.extra).toFloat()
        binding.textView.setFont(item.resId)
        // The checkbox only mirrors isSelected and takes no input, so selection reaches the app
        // through the row click.
        binding.checkBox.run {
            isEnabled = false
            isClickable = false
            isFocusable = false
            isChecked = item.isSelected
        }
    }
}
