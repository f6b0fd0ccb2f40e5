/*
 * Backs a sound picker for one prayer by merging DaltaraProvider's adhans, its current sound, a
 * pending preview selection and the subscription state into PrayerSoundItem rows. selectItem
 * records playable taps and reports Locked or Unlocked through a one-shot event channel. selection
 * only drives each row's isSelected flag. selectedSound is what saveSelection stores, and only
 * resetSelection clears both.
 */
package app.daltara

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import app.lorbetor.Daltara
import app.lorbetor.Identifiable
import app.lorbetor.Ringtone2
import app.billing.PaywallService
import app.prayer.PrayerSoundItem
import com.beltero.android.sajde.models.DaltaraProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import ui.base.BaseViewModel

class PrayerSoundViewModel(
    savedStateHandle: SavedStateHandle,
    private val daltaraProvider: DaltaraProvider,
    paywallService: PaywallService
) : BaseViewModel() {
    sealed class Event {
        object Locked : Event()
        object Unlocked : Event()
    }

    /**
     * If the extra is missing the id is -1, and because Fajr rows are kept only for prayerId 0, a
     * -1 id hides them.
     */
    val prayerId: Int = savedStateHandle["EXTRA_PRAYER_ID"] ?: -1
    val paywallAccess = paywallService.subscriptionState()
    /**
     * Holds the provider's adhan list as read at construction; nothing here writes it again, so
     * the list stays fixed.
     */
    private val adhans = MutableStateFlow(daltaraProvider.adhans)
    private val selection = MutableStateFlow<Identifiable?>(null)
    /**
     * trySend never suspends, so an event is dropped only when the buffer is full; receiveAsFlow
     * hands each event to one collector.
     */
    private val events = Channel<Event>(Channel.BUFFERED)

    val eventFlow = events.receiveAsFlow()

    /**
     * Rebuilds the list when any of the four flows emits. The sound type is read from the provider
     * at that moment, not observed, so a type change appears only on the next emission. Example:
     * for prayerId 2 every isFajr adhan is dropped, and a row is highlighted only when the type is
     * 0 and its id matches the current sound.
     */
    val uiState = combine(adhans, daltaraProvider.currentPrayerSoundFlow, selection, paywallAccess) { adhans, current, selection, paywallAccess ->
        val prayerOnly = getSoundType() == 0
        adhans.mapNotNull { adhan ->
            if (adhan.isFajr && prayerId != 0) {
                null
            } else {
                PrayerSoundItem(
                    sound = adhan,
                    isSelected = selection?.id == adhan.id,
                    isHighlighted = prayerOnly && current?.id == adhan.id,
                    isPlusEnabled = paywallAccess.isPlus
                )
            }
        }
    }

    /**
     * releaseSound, initSound and setRingtone clear only selection, so a value here can still be
     * stored by a later saveSelection.
     */
    var selectedSound: Identifiable? = null
        private set

    fun getCurrentAdhan(): Daltara? {
        // A pending Daltara selection takes precedence; otherwise other sound types give null.
        return (selection.value as? Daltara) ?: if (getSoundType() == 0) {
            daltaraProvider.getAdhanForPrayer(prayerId)
        } else {
            null
        }
    }

    fun getCursorRingtoneCount(): Int {
        return daltaraProvider.cursorRingtoneCount
    }

    fun getRingtone(): Ringtone2 {
        return daltaraProvider.getRingtoneForPrayer(prayerId)
    }

    fun getSoundType(): Int {
        return daltaraProvider.getSoundType(prayerId)
    }

    fun getRingtones(): List<Ringtone2> {
        return daltaraProvider.ringtones
    }

    fun createRingtoneChooserIntent(): Intent {
        return daltaraProvider.ringtoneChooserIntent(getRingtone().uri)!!
    }

    private fun resetSelection() {
        selection.value = null
        selectedSound = null
    }

    fun selectItem(item: PrayerSoundItem) {
        // Only playable items are recorded for saving and change the preview selection behind
        // isSelected; a locked item only reports Locked.
        if (item.isPlayable) {
            selectedSound = item.sound
            selection.value = item.sound
            events.trySend(Event.Unlocked)
        } else {
            events.trySend(Event.Locked)
        }
    }

    fun releaseSound() {
        daltaraProvider.deInitSoundForPrayer(prayerId)
        selection.value = null
    }

    fun initSound() {
        daltaraProvider.initSoundForPrayer(prayerId)
        selection.value = null
    }


    fun saveSelection() {
        // Does nothing until an item was picked; only an Daltara is stored, but any pick is cleared.
        val sound = selectedSound ?: return
        if (sound is Daltara) {
            daltaraProvider.setAdhanForPrayer(prayerId, sound)
        }
        resetSelection()
    }

    fun setRingtone(uri: Uri) {
        selection.value = null
        daltaraProvider.setRingtoneForPrayer(prayerId, uri)
    }

}
