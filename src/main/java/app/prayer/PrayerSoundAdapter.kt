/*
 * Feeds PrayerSoundItem rows to a RecyclerView through a diff-based adapter, creating one
 * PrayerSoundViewHolder per row and passing it the click callback.
 */
package app.prayer

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AttachAwareAdapter
import app.adapter.BindingViewHolder
import app.ui.binding.SoundItemBinding

class PrayerSoundAdapter(private val onItemClickListener: (PrayerSoundItem) -> Unit) : AttachAwareAdapter<PrayerSoundItem, BindingViewHolder<PrayerSoundItem>>(PrayerSoundDiffCallback()) {

    /**
     * Stable ids come from sound.id, matching how the diff callback decides item identity.
     */
    override fun getItemId(position: Int): Long = getItem(position).sound.id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<PrayerSoundItem> {
        return PrayerSoundViewHolder(SoundItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onItemClickListener)
    }
}
