/*
 * Binds one prayer-sound row and forwards throttled clicks to the adapter's callback. A full bind
 * sets every part of the row, while bindPartial applies only the ViewFlags that the diff callback
 * put in the payload. Both entry points store the item first, because the click listener reads
 * that field.
 */
package app.prayer

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.adapter.BindingViewHolder
import app.lorbetor.Daltara
import app.lorbetor.Ringtone2
import app.ui.binding.SoundItemBinding
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class PrayerSoundViewHolder(private val binding: SoundItemBinding, private val onItemClickListener: (PrayerSoundItem) -> Unit) : BindingViewHolder<PrayerSoundItem>(binding) {

    lateinit var item: PrayerSoundItem

    /**
     * The listener reads the item field at click time, so it always reports the most recently
     * bound item; a click before any bind would hit the unset lateinit field.
     */
    init {
        binding.root.setThrottleOnClickListener() { onItemClickListener.invoke(item) }
    }

    override fun bindPartial(item: PrayerSoundItem, fields: Set<Any>) {
        this.item = item
        // Payload entries that are not one of the four ViewFlags fall through the when below with
        // no effect.
        fields.forEach { bindChange(item, it) }
    }

    private fun bindChange(item: PrayerSoundItem, flag: Any?) {
        when (flag) {
            ViewFlag.SOUND -> bindSound(item)
            ViewFlag.IS_SELECTED -> bindSelection(item)
            ViewFlag.IS_PLUS_ENABLED -> bindPlusEnabled(item)
            ViewFlag.IS_HIGHLIGHTED -> bindHighlight(item)
        }
    }

    override fun bind(item: PrayerSoundItem) {
        this.item = item
        bindSound(item)
        bindPlusEnabled(item)
        bindSelection(item)
        bindHighlight(item)
    }

    private fun bindSound(item: PrayerSoundItem) {
        when (val sound = item.sound) {
            is Daltara -> {
                binding.title.setText(sound.title)
                binding.summary.isVisible = sound.isFajr
            }
            is Ringtone2 -> {
                binding.title.text = ""
                binding.summary.isVisible = false
            }
        }
        // The plus icon follows sound.isActive for every sound type, independent of whether Plus
        // is enabled.
        binding.plusIcon.isVisible = item.sound.isActive
    }

    private fun bindPlusEnabled(item: PrayerSoundItem) {}

    private fun bindSelection(item: PrayerSoundItem) {
        // Shown only for a selected item that is playable.
        binding.checkBox.isVisible = item.isPlayable && item.isSelected
    }

    private fun bindHighlight(item: PrayerSoundItem) {
        // Green only when the row is both highlighted and playable; for example, a highlighted
        // sound with isActive true and isPlusEnabled false gets the plain background.
        binding.root.background = ContextCompat.getDrawable(binding.root.context, if (item.isPlayable && item.isHighlighted) R.drawable.bg_preference_item_select_no_corners_green else R.drawable.bg_preference_item_select_no_corners)
    }
}
