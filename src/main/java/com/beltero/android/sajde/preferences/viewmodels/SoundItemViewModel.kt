/*
 * Backs the sound picker for one prayer, whose id comes from saved state under "EXTRA_PRAYER_ID",
 * or -1 when it is absent. Adhans, ringtones and the sound type are read from DaltaraProvider on
 * every access, and picks are written back per prayer. adhanItems checks the row whose
 * resourceName matches selectedItem. selectedItem is set only by selectedIndex or selectItem and
 * cleared by setRingtone, so no row is checked before one of these runs.
 */
package com.beltero.android.sajde.preferences.viewmodels

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import ui.base.BaseViewModel
import com.beltero.android.sajde.models.DaltaraProvider
import sounditems.SoundItem
import app.lorbetor.Daltara as Adhan
import app.lorbetor.Ringtone2 as Ringtone

class SoundItemViewModel(
    savedStateHandle: SavedStateHandle,
    private val daltaraProvider: DaltaraProvider
) : BaseViewModel() {
    val prayerId: Int = savedStateHandle.get<Int>("EXTRA_PRAYER_ID") ?: -1
    /**
     * Prayer id 0 is treated as Fajr when filtering adhanOptions.
     */
    private val isFajrPrayer = prayerId == 0

    var selectedItem: SoundItem? = null
        private set

    private val itemMapper: (Adhan, Adhan?) -> SoundItem = { adhan, selected ->
        SoundItem(
            value = adhan,
            isChecked = adhan.resourceName == selected?.resourceName,
            isRingtone = false
        )
    }

    // Fajr-only adhans are offered only for the Fajr prayer
    private val adhanOptions: List<Adhan>
        get() = daltaraProvider.adhans.let { list ->
            if (isFajrPrayer) list else list.filter { !it.isFajr }
        }

    /**
     * Yields an adhan only for sound type 0; any other type gives null.
     */
    private val currentAdhan: Adhan?
        get() = if (soundType == 0) {
            daltaraProvider.getAdhanForPrayer(prayerId)
        } else null

    val adhanItems: List<SoundItem>
        get() {
            val selected = selectedItem?.value as? Adhan
            return adhanOptions.map { itemMapper(it, selected) }
        }

    val hasRingtones: Boolean
        get() = daltaraProvider.ringtones.isNotEmpty()

    val ringtones: List<Ringtone>
        get() = daltaraProvider.ringtones

    val ringtone: Ringtone?
        get() = daltaraProvider.getRingtoneForPrayer(prayerId)

    val soundType: Int
        get() = daltaraProvider.getSoundType(prayerId)

    /**
     * Returns 0 for a non-zero sound type or when no adhan is stored. Otherwise it marks the
     * stored adhan as selectedItem and returns its position in the filtered list, which is -1 if
     * that adhan was filtered out.
     */
    fun selectedIndex(): Int {
        if (soundType != 0) {
            return 0
        }

        val currentAdhan = this.currentAdhan ?: return 0

        selectedItem = itemMapper(currentAdhan, currentAdhan)

        return adhanOptions.indexOfFirst { it.id == currentAdhan.id }
    }

    fun selectItem(item: SoundItem) {
        selectedItem = item
        // Only adhan items are saved here; a ringtone item just becomes selectedItem, and
        // ringtones are saved through setRingtone.
        if (!item.isRingtone && item.value is Adhan) {
            daltaraProvider.setAdhanForPrayer(prayerId, item.value as Adhan)
        }
    }

    fun setRingtone(uri: Uri?) {
        selectedItem = null
        daltaraProvider.setRingtoneForPrayer(prayerId, uri)
    }
}
