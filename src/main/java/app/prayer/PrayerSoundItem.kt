package app.prayer

import app.lorbetor.Identifiable

data class PrayerSoundItem(val sound: Identifiable, val isSelected: Boolean, val isHighlighted: Boolean, val isPlusEnabled: Boolean) {

    /**
     * Playable when the sound is not a Plus sound, or when Plus is enabled.
     */
    val isPlayable: Boolean
        get() = !sound.isActive || isPlusEnabled
}
