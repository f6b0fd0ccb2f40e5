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
 * Runs the dhikr check once, as soon as the screen collects its state
 */
class DhikrCheckViewModel(
    private val checkDhikrUseCase: HasLocalDhikrUseCase,
    private val preferences: AppPreferences
) : BaseViewModel() {

    /**
     * Shared from the first collector on (a check that ends before any collector would be lost);
     * with no replay, collectors arriving after the single emission receive nothing.
     */
    val checkState: SharedFlow<Boolean> = flow {
        emit(checkDhikrUseCase.execute(Unit))
    }.shareIn(viewModelScope, SharingStarted.Lazily)

    fun dismissDhikrReminder() {
        preferences.setLastNavigatedPage(3)
    }
}
