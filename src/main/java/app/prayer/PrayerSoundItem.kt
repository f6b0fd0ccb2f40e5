package app.prayer

import app.lorbetor.Identifiable

data class PrayerSoundItem(val sound: Identifiable, val isSelected: Boolean, val isHighlighted: Boolean, val isPlusEnabled: Boolean) {

    /**
     * Playable only when the sound is active and the plus flag is off.
     */
    val isPlayable: Boolean
        get() = sound.isActive && !isPlusEnabled
}
