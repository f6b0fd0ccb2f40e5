/*
 * Exposes the result of CheckDhikrUseCase as a SharedFlow, and writes a default theme mode on
 * request.
 */
package com.beltero.android.sajde.dhikr.ui.viewmodel

import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import storage.Preferences
import usecase.CheckDhikrUseCase

class InitViewModel(
    private val checkDhikrUseCase: CheckDhikrUseCase,
    private val preferences: Preferences
) : BaseViewModel() {

    /**
     * Lazily starts the check when the first collector arrives and never restarts it. With replay
     * 0, a collector that subscribes after the single emission receives nothing.
     */
    private val initState = flow {
        emit(checkDhikrUseCase.execute(Unit))
    }.shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 0
    )

    fun getInitState() = initState

    fun applyDefaults() {
        // FavListViewModel reads themeMode only when it is created.
        preferences.setThemeMode(3)
    }
}
