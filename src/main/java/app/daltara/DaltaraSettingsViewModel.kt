package app.daltara

import com.beltero.android.sajde.models.DaltaraProvider
import ui.base.BaseViewModel

/**
 * Thin pass-through: every read and write goes straight to DaltaraProvider, with nothing cached
 * here.
 */
class DaltaraSettingsViewModel(private val daltaraProvider: DaltaraProvider) : BaseViewModel() {
    fun getAdhanForPrayer(prayerId: Int) = daltaraProvider.getAdhanForPrayer(prayerId)
    fun getRingtoneForPrayer(prayerId: Int) = daltaraProvider.getRingtoneForPrayer(prayerId)
    fun getSoundType(prayerId: Int) = daltaraProvider.getSoundType(prayerId)
    fun isSameSoundForAllPrayers() = daltaraProvider.isSameSoundForAllPrayers()
    fun setSameSoundForAllPrayers(value: Boolean) {
        daltaraProvider.setSameSoundForAllPrayers(value)
    }
}
