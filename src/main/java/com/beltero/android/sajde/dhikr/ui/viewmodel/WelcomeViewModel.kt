/*
 * Runs a one-shot download of all dhikrs and reports its progress as Loading, Done or Error states
 * for observers. The work runs through launchWithHandlers with a work block and a failure block.
 * The failure block logs the throwable and publishes an error that carries a string resource.
 */
package com.beltero.android.sajde.dhikr.ui.viewmodel

import androidx.annotation.StringRes
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.launchSafe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapNotNull
import timber.log.Timber
import com.beltero.android.sajde.common.util.launchWithHandlers
import ui.base.BaseViewModel
import ik.a_2
import wc.DownloadAllDhikrsUseCase

class WelcomeViewModel(
    private val downloadAllDhikrsUseCase: DownloadAllDhikrsUseCase
) : BaseViewModel() {

    sealed class DownloadState {
        object Loading : DownloadState()
        object Done : DownloadState()
        class Error(@StringRes val messageRes: Int) : DownloadState()
    }

    private val state = MutableStateFlow<DownloadState?>(null)

    // Skips the initial null until a download has been started
    val stateFlow: Flow<DownloadState> = state.asStateFlow().mapNotNull { it }

    fun downloadAllDhikrs() {
        launchWithHandlers(
            {
                // Loading is set inside the launched block, so collectors see it only once the
                // coroutine runs. A failure after this point replaces Loading with Error.
                state.value = DownloadState.Loading
                downloadAllDhikrsUseCase.execute(Unit)
                state.value = DownloadState.Done
            },
            {
                Timber.w(it)
                state.value = DownloadState.Error(R.string.quran_extract_error)
            }
        )
    }
}
