package com.beltero.android.sajde.preferences.viewmodels

import ui.base.BaseViewModel
import com.beltero.android.sajde.models.DaltaraProvider
import app.lorbetor.Daltara
import app.lorbetor.Ringtone2

/**
 * Each call reads through to DaltaraProvider, so values reflect the latest stored settings and
 * nothing is cached here.
 */
class SoundViewModel(
    private val daltaraProvider: DaltaraProvider
) : BaseViewModel() {
    fun getAdhan(prayerId: Int): Daltara? {
        return daltaraProvider.getAdhanForPrayer(prayerId)
    }

    fun getRingtone(prayerId: Int): Ringtone2? {
        return daltaraProvider.getRingtoneForPrayer(prayerId)
    }

    fun getSoundType(prayerId: Int): Int {
        return daltaraProvider.getSoundType(prayerId)
    }

    fun isSameSoundForAllPrayers(): Boolean {
        return daltaraProvider.isSameSoundForAllPrayers()
    }

    fun setSameSoundForAllPrayers(value: Boolean) {
        daltaraProvider.setSameSoundForAllPrayers(value)
    }
}
