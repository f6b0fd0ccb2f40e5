/*
 * Renders one dhikr row. bind fills the Arabic, transcription, translation and title texts, then
 * sets visibility, text size and colors, while bindPartial applies only the DhikrItemField values
 * sent by DhikrDiffCallback. The Arabic and transcription lines show only when their text is
 * non-blank and the matching setting is on. Colors come from colorProvider at bind time rather
 * than from the item. A throttled click on the row passes the latest bound item to the callback.
 */
package app.dhikr.adapter

import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.adapter.BindingViewHolder
import app.dhikr.DhikrTheme
import app.dhikr2.DhikrItem
import app.dhikr2.DhikrItemField
import app.ui.binding.DhikrContentItemBinding
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class DhikrViewHolder(
    private val binding: DhikrContentItemBinding,
    private val onItemClickListener: (DhikrItem) -> Unit,
    private val colorProvider: () -> DhikrTheme
) : BindingViewHolder<DhikrItem>(binding) {

    /**
     * Set on every full and partial bind so the click handler reports the current item, not the
     * one the recycled view showed earlier.
     */
    lateinit var item: DhikrItem

    init {
        binding.linearLayout.setThrottleOnClickListener {
            onItemClickListener(item)
        }
    }

    private fun bindTranslation(item: DhikrItem) {
        binding.translationText.text = item.translation
        // A blank translation or title hides its view, so a missing translation leaves no empty
        // gap.
        binding.translationText.isVisible = !item.translation.isBlank()
    }

    private fun bindTitle(item: DhikrItem) {
        binding.title.text = item.moreTitle
        binding.title.isVisible = !item.moreTitle.isBlank()
    }

    private fun bindArabicVisibility(item: DhikrItem) {
        binding.arabicText.isVisible = item.arabic.isNotBlank() && item.settings.isArabicOn
    }

    private fun bindArabicText(item: DhikrItem) {
        binding.arabicText.text = item.arabic
    }

    private fun bindField(item: DhikrItem, field: Any) {
        when (field) {
            // A text change also re-runs visibility, since the new text may switch between blank
            // and non-blank.
            DhikrItemField.ARABIC_TEXT -> { bindArabicText(item); bindArabicVisibility(item) }
            DhikrItemField.TRANSCRIPTION_TEXT -> { bindTranscriptionText(item); bindTranscriptionVisibility(item) }
            DhikrItemField.TRANSLATION_TEXT -> bindTranslation(item)
            DhikrItemField.TRANSLATION_TITLE -> bindTitle(item)
            DhikrItemField.SETTINGS_ARABIC_ON -> bindArabicVisibility(item)
            DhikrItemField.SETTINGS_TRANSCRIPT_ON -> bindTranscriptionVisibility(item)
            DhikrItemField.SETTINGS_TEXT_SIZE -> bindTextSize(item)
            // The theme comes from colorProvider, not from item.colorTheme; the payload only
            // signals that a recolor is needed.
            DhikrItemField.COLOR_THEME -> applyColors(colorProvider())
            else -> Unit
        }
    }

    private fun applyColors(theme: DhikrTheme) {
        binding.apply {
            title.setTextColor(ContextCompat.getColor(root.context, theme.arabicColor))
            arabicText.setTextColor(ContextCompat.getColor(root.context, theme.arabicColor))
            translationText.setTextColor(ContextCompat.getColor(root.context, theme.secondaryTextColor))
            transcriptionText.setTextColor(ContextCompat.getColor(root.context, theme.textColor))
        }
    }

    private fun bindTextSize(item: DhikrItem) {
        val small = item.settings.isMediumTextSize

        binding.apply {
            // With isMediumTextSize true the Arabic line is 28 sp and the translation and
            // transcription 16 sp; with it false they are 36 sp and 22 sp.
            arabicText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (small) 28f else 36f)
            translationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (small) 16f else 22f)
            transcriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (small) 16f else 22f)
        }
    }

    private fun bindTranscriptionVisibility(item: DhikrItem) {
        binding.transcriptionText.isVisible = item.transcription.isNotBlank() && item.settings.isTranscriptOn
    }

    private fun bindTranscriptionText(item: DhikrItem) {
        binding.transcriptionText.text = item.transcription
    }

    override fun bind(item: DhikrItem) {
        this.item = item
        bindArabicText(item)
        bindTranscriptionText(item)
        bindTranslation(item)
        bindTitle(item)
        bindArabicVisibility(item)
        bindTranscriptionVisibility(item)
        bindTextSize(item)
        applyColors(colorProvider())
    }

    override fun bindPartial(item: DhikrItem, fields: Set<Any>) {
        this.item = item
        fields.forEach { bindField(item, it) }
    }

    companion object
}
