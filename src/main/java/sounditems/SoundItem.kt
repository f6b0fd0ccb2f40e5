package sounditems

/** One row of the sound list: an adhan or a ringtone, and whether it is the checked one. */
data class SoundItem(
    val value: Any,
    val isChecked: Boolean,
    val isRingtone: Boolean,
)
