/*
 * Binds one intro card to its inflated layout. bind draws every field, and bindPartial takes the
 * change markers built by CardDiffCallback and redraws only the matching fields through
 * applyChange. Both store the item first. The button listener is set once when the holder is
 * created and forwards to the adapter's callback.
 */
package app.items

import app.adapter.BindingViewHolder
import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.dpToPx
import app.ui.binding.ItemPlusIntroBinding

class CardViewHolder(
    private val binding: ItemPlusIntroBinding,
    private val onSeeFeaturesClickListener: () -> Unit
) : BindingViewHolder<PlusIntroItem>(binding) {

    override fun bind(item: PlusIntroItem) {
        this.item = item
        bindTitle(item)
        bindMessage(item)
        bindBgColor(item)
        bindButton(item)
    }

    /**
     * Markers are applied in the set's order, and each maps to exactly one bind step.
     */
    override fun bindPartial(item: PlusIntroItem, fields: Set<Any>) {
        this.item = item
        for (field in fields) applyChange(item, field)
    }

    /**
     * The listener is registered once per holder, not on each bind, so a recycled holder keeps a
     * single listener.
     */
    init {
        binding.button.setThrottleOnClickListener {
            onSeeFeaturesClickListener()
        }
    }
    lateinit var item: PlusIntroItem

    /**
     * Markers other than the four BackgroundTheme values are ignored.
     */
    private fun applyChange(item: PlusIntroItem, change: Any?) {
        when (change) {
            BackgroundTheme.TITLE -> bindTitle(item)
            BackgroundTheme.MESSAGE -> bindMessage(item)
            BackgroundTheme.BG_COLOR -> bindBgColor(item)
            BackgroundTheme.SHOW_BUTTON -> bindButton(item)
        }
    }

    private fun bindTitle(item: PlusIntroItem) {
        binding.title.setText(item.title)
        // If the icon resource yields no drawable, the method returns after setting the text and
        // leaves the current compound drawables in place.
        val iconDrawable = AppCompatResources.getDrawable(binding.title.context, item.iconRes) ?: return
        val drawable = DrawableCompat.wrap(iconDrawable)
        // The tint is set on the wrapped drawable returned by DrawableCompat.wrap, not on the
        // original.
        DrawableCompat.setTint(drawable, item.iconTint)
        binding.title.compoundDrawablePadding = dpToPx(4.0)
        // The icon goes in the end slot, which is the right side in left-to-right layouts, and is
        // sized to its intrinsic bounds.
        binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    }

    private fun bindMessage(item: PlusIntroItem) {
        binding.message.setText(item.message)
    }
    private fun bindBgColor(item: PlusIntroItem) {
        // Replaces the root's background tint with one color for every state.
        binding.root.backgroundTintList = ColorStateList.valueOf(item.bgColor)
    }
    private fun bindButton(item: PlusIntroItem) {
        // GONE also removes the button's space from the layout.
        binding.button.visibility = if (item.showButton) View.VISIBLE else View.GONE
    }

}
