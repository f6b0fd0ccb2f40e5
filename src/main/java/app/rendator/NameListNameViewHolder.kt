/*
 * Draws one name in the list: a counter in Arabic digits, the Arabic and localized names, the
 * meaning, a favorite button and a background. Colors and drawables switch with the item's
 * highlight state. The font scale is read once when the holder is built; it picks the constraint
 * layout for the names and decides whether the Arabic name of item 85 is shown. A full bind
 * applies the layout and every part, while a partial bind rebinds only the NameListField values in
 * the payload. Row taps report the item id; favorite taps report the id with the negated favorite
 * flag.
 */
package app.rendator

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import app.adapter.BindingViewHolder
import app.names.model.NameListField
import app.names.model.NameListItem
import app.names.model.NameListItem.NameListNameItem
import app.ui.binding.RendaTorNameBinding
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class NameListNameViewHolder(
  private val binding: RendaTorNameBinding,
  private val onNameClickListener: (Int) -> Unit,
  private val onFavoriteClickListener: (Int, Boolean) -> Unit
) : BindingViewHolder<NameListItem>(binding) {

  lateinit var item: NameListNameItem
  /**
   * Read once, so every later bind of this holder uses the scale from when it was created.
   */
  private val displayScale: Float = AppUtils.getFontScale(binding.root.context)

  init {
    binding.root.setThrottleOnClickListener { onNameClickListener.invoke(item.id) }
    // The callback receives the requested new state: an item with isFavorite false sends (id,
    // true).
    binding.buttonFavorite.setThrottleOnClickListener(true) {
      onFavoriteClickListener.invoke(item.id, !item.isFavorite)
    }
  }

  /**
   * Highlighting changes only the meaning's text color; the text always comes from the item.
   */
  private fun bindMeaning(item: NameListNameItem) {
    binding.localizedMeaning.text = item.localizedMeaning
    binding.localizedMeaning.setTextColor(
      ContextCompat.getColor(
        binding.localizedMeaning.context, if (item.isHighlighted) R.color.asmaul_husna_name_highlighted else R.color.asmaul_husna_name_unhighlighted
      )
    )
  }

  private fun bindLocalizedName(item: NameListNameItem) {
    binding.localizedName.text = item.localizedName
  }

  private fun bindArabicName(item: NameListNameItem) {
    binding.arabicName.text = item.arabicName
    // At scale 1.0 or below, the item with id 85 hides its Arabic name. Above 1.0 the Arabic name
    // is always visible.
    binding.arabicName.visibility =
      if (item.id == 85 && displayScale <= 1.0f) View.GONE else View.VISIBLE
  }

  private fun bindBackground(item: NameListNameItem) {
    binding.root.background = ContextCompat.getDrawable(
      binding.root.context, if (item.isHighlighted) R.drawable.bg_rendator_name_highlighted else R.drawable.bg_rendator_name
    )
  }

  private fun bindCounter(item: NameListNameItem) {
    // The counter is the item id turned into Arabic digits, e.g. id 12 is shown as the
    // Arabic-digit form of 12.
    binding.number.text = AppUtils.toArabicDigits(item.id.toString(), false)
    binding.number.setTextColor(
      ContextCompat.getColor(
        binding.number.context, if (item.isHighlighted) R.color.asmaul_husna_name_highlighted else R.color.asmaul_husna_name_counter
      )
    )
  }

  private fun bindFavorite(item: NameListNameItem) {
    binding.buttonFavorite.setImageDrawable(
      ContextCompat.getDrawable(
        binding.root.context, if (item.isFavorite) R.drawable.ic_rendator_favorite_filled else R.drawable.ic_rendator_favorite
      )
    )
  }

  // Rearranges the name views depending on the font scale
  private fun applyLayoutConstraints() {
    // Above scale 1.0 the Arabic name gets its own line. Its baseline and side links are cleared,
    // and it is chained vertically between the localized name and the meaning, spanning from the
    // localized name's start to the favorite button.
    if (displayScale > 1.0f) {
      binding.arabicName.updateLayoutParams<ConstraintLayout.LayoutParams> {
        baselineToBaseline = ConstraintLayout.LayoutParams.UNSET
        startToEnd = ConstraintLayout.LayoutParams.UNSET
        endToEnd = ConstraintLayout.LayoutParams.UNSET
        marginStart = 0
        verticalChainStyle = 2
        topToBottom = binding.localizedName.id
        startToStart = binding.localizedName.id
        endToStart = binding.buttonFavorite.id
        bottomToTop = binding.localizedMeaning.id
      }

      // The meaning and the localized name are relinked to the Arabic name so the vertical chain
      // runs through it.
      binding.localizedMeaning.updateLayoutParams<ConstraintLayout.LayoutParams> {
        topToBottom = binding.arabicName.id
      }

      binding.localizedName.updateLayoutParams<ConstraintLayout.LayoutParams> {
        bottomToTop = binding.arabicName.id
        endToStart = binding.buttonFavorite.id
      }
    } else {
      // At 1.0 or below, the Arabic name sits on the localized name's baseline, to its right with
      // a 10 dp margin. Every link the other branch sets is reset to UNSET here.
      binding.arabicName.updateLayoutParams<ConstraintLayout.LayoutParams> {
        baselineToBaseline = binding.localizedName.id
        startToEnd = binding.localizedName.id
        endToEnd = binding.localizedMeaning.id
        marginStart = AppUtils.dpToPx(10.0)
        verticalChainStyle = -1
        topToBottom = ConstraintLayout.LayoutParams.UNSET
        startToStart = ConstraintLayout.LayoutParams.UNSET
        endToStart = ConstraintLayout.LayoutParams.UNSET
        bottomToTop = ConstraintLayout.LayoutParams.UNSET
      }

      // The chain runs straight from the localized name to the meaning again, and the localized
      // name now ends at the Arabic name.
      binding.localizedMeaning.updateLayoutParams<ConstraintLayout.LayoutParams> {
        topToBottom = binding.localizedName.id
      }

      binding.localizedName.updateLayoutParams<ConstraintLayout.LayoutParams> {
        bottomToTop = binding.localizedMeaning.id
        endToStart = binding.arabicName.id
      }
    }
  }

  /**
   * IS_HIGHLIGHTED rebinds the counter, background and meaning because all three depend on the
   * highlight state; values not listed are ignored.
   */
  private fun bindChangedField(item: NameListNameItem, field: Any) {
    when (field) {
      NameListField.ARABIC_NAME -> bindArabicName(item)
      NameListField.LOCALIZED_NAME -> bindLocalizedName(item)
      NameListField.IS_FAVORITE -> bindFavorite(item)
      NameListField.LOCALIZED_MEANING -> bindMeaning(item)
      NameListField.IS_HIGHLIGHTED -> {
        bindCounter(item)
        bindBackground(item)
        bindMeaning(item)
      }
    }
  }

  override fun bind(item: NameListItem) {
    val nameItem = item as NameListNameItem
    this.item = nameItem

    // The layout is applied before the text so the Arabic name's position and visibility follow
    // the same scale check.
    applyLayoutConstraints()
    bindCounter(nameItem)
    bindArabicName(nameItem)
    bindLocalizedName(nameItem)
    bindMeaning(nameItem)
    bindFavorite(nameItem)
    bindBackground(nameItem)
  }

  override fun bindPartial(item: NameListItem, fields: Set<Any>) {
    val nameItem = item as NameListNameItem
    // The item is stored before rebinding, so click listeners report the latest id and favorite
    // state.
    this.item = nameItem

    fields.forEach { field -> bindChangedField(nameItem, field) }
  }
}
