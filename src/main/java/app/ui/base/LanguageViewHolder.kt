/*
 * Binds one language row: name text, checkbox state and click handling. A full bind sets all
 * three; a partial bind always redoes the click handling, since that depends on currentLanguage()
 * at bind time rather than on the payload, then rebinds only the fields named by payloads. The row
 * of the current language is made neither clickable nor focusable.
 */
package app.ui.base

import app.adapter.BindingViewHolder
import app.ui.binding.LanguageItemBinding
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class LanguageViewHolder(
    private val binding: LanguageItemBinding,
    private val currentLanguage: () -> String,
    private val onItemClickListener: (String) -> Unit
) : BindingViewHolder<LanguageItem>(binding) {
    /**
     * Holds the last bound item.
     */
    lateinit var item: LanguageItem

    override fun bind(item: LanguageItem) {
        this.item = item

        bindName(item)
        bindSelected(item)
        bindClick(item)
    }

    override fun bindPartial(item: LanguageItem, payLoads: Set<Any>) {
        this.item = item

        bindClick(item)

        // Payloads other than NAME and IS_SELECTED fall through the when and change nothing.
        payLoads.forEach { payLoad ->
            applyPayload(item, payLoad)
        }
    }

    private fun applyPayload(
        item: LanguageItem,
        payLoad: Any
    ) {
        when (payLoad) {
            ListSortKey.NAME -> {
                bindName(item)
            }

            ListSortKey.IS_SELECTED -> {
                bindSelected(item)
            }
        }
    }

    private fun bindSelected(
        item: LanguageItem
    ) {
        binding.checkBox.isChecked = item.isSelected
    }

    private fun bindName(item: LanguageItem) {
        binding.languageText.text = item.name
    }

    private fun bindClick(
        item: LanguageItem
    ) {
        // For example, with current language "en", the "en" row is disabled and every other row
        // gets a listener.
        val isCurrentLanguage = currentLanguage() == item.id

        // Update clickable state
        binding.root.isClickable = !isCurrentLanguage
        binding.root.isFocusable = !isCurrentLanguage

        if (!isCurrentLanguage) {
            // The throttled listener reports the row's language id to onItemClickListener.
            binding.root.setThrottleOnClickListener {
                binding.root.background = null
                onItemClickListener(item.id)
            }
        }
    }
}
