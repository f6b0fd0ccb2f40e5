/*
 * Runs the dhikr data migration once per downloadAllDhikrs call and reports progress as loading,
 * done or an error with a string resource. The null start value is filtered out, so collectors see
 * nothing until a download begins.
 */
package app.audio

import app.dhikr.usecase.DhikrDataMigration
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.launchWithHandlers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import timber.log.Timber
import ui.base.BaseViewModel

class DownloadDhikrsViewModel(
    private val downloadAllDhikrsUseCase: DhikrDataMigration,
) : BaseViewModel() {

    private val downloadState = MutableStateFlow<DownloadState?>(null)

    private val stateFlow: Flow<DownloadState> = downloadState.asStateFlow()
        .filterNotNull()

    fun downloadAllDhikrs() {
        launchWithHandlers(
            {
                downloadState.value = DownloadState.LoadingState
                // If this throws, DoneState is never set.
                downloadAllDhikrsUseCase.runOnDispatcher(Unit)
                downloadState.value = DownloadState.DoneState
            },
            {
                Timber.d(it)
                downloadState.value = DownloadState.Error(R.string.quran_extract_error)
            }
        )
    }

    fun getStateFlow() = stateFlow
}
