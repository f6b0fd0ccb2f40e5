package app.audio

import androidx.lifecycle.viewModelScope
import app.dhikr.usecase.HasLocalDhikrUseCase
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import settings.prefs.AppPreferences
import ui.base.BaseViewModel

/**
 * Runs the dhikr check once, as soon as the view model is created
 */
class DhikrCheckViewModel(
    private val checkDhikrUseCase: HasLocalDhikrUseCase,
    private val preferences: AppPreferences
) : BaseViewModel() {

    /**
     * Shared eagerly, so the check runs at creation even with no collector; with no replay,
     * collectors arriving after the single emission receive nothing.
     */
    val checkState: SharedFlow<Boolean> = flow {
        emit(checkDhikrUseCase.execute(Unit))
    }.shareIn(viewModelScope, SharingStarted.Eagerly)

    fun dismissDhikrReminder() {
        preferences.setLastNavigatedPage(3)
    }
}
