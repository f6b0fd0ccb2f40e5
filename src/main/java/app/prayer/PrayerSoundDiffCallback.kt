/*
 * Decides for the prayer-sound list when two rows are the same item, when their contents differ,
 * and which view flags changed, so the view holder can rebind only those parts.
 */
package app.prayer

import androidx.recyclerview.widget.DiffUtil
import app.lorbetor.Daltara

class PrayerSoundDiffCallback : DiffUtil.ItemCallback<PrayerSoundItem>() {

    /**
     * Data-class equality compares the sound and all three boolean flags.
     */
    override fun areContentsTheSame(oldItem: PrayerSoundItem, newItem: PrayerSoundItem) = (oldItem == newItem)

    /**
     * Identity is the sound id alone, so a row whose flags change is updated in place rather than
     * removed and re-added.
     */
    override fun areItemsTheSame(oldItem: PrayerSoundItem, newItem: PrayerSoundItem) = oldItem.sound.id == newItem.sound.id

    /**
     * The payload lists only changed flags, in check order. Non-Daltara pairs add none, so they fall
     * back to the default payload.
     */
    override fun getChangePayload(oldItem: PrayerSoundItem, newItem: PrayerSoundItem): Any? {
        return LinkedHashSet<ViewFlag>().apply {
            if (oldItem.sound is Daltara && newItem.sound is Daltara) {
                if (oldItem.sound != newItem.sound) add(ViewFlag.SOUND)
                if (oldItem.isSelected != newItem.isSelected) add(ViewFlag.IS_SELECTED)
                if (oldItem.isPlusEnabled != newItem.isPlusEnabled) add(ViewFlag.IS_PLUS_ENABLED)
                if (oldItem.isHighlighted != newItem.isHighlighted) add(ViewFlag.IS_HIGHLIGHTED)
            }
        }.ifEmpty { super.getChangePayload(oldItem, newItem) }
    }
}
