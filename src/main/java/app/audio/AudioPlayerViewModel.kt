/*
 * Resolves an audio URI for a dhikr item, downloads the file when no local copy exists, and
 * publishes both download and playback progress through one state flow. getAudioUri returns a file
 * URI when a matching file exists in filesDir/dhikrs. Otherwise it starts a download and returns
 * null, so the caller watches uiState for DownloadCompleted, which carries an updated item, and
 * then asks again. The player reports playing, pause and position back through the setters. Speed
 * and continuous playback are stored in AppPreferences rather than in the view model.
 */
package app.audio

import android.content.Context
import android.net.Uri
import app.dhikr.usecase.DhikrAudioDownloadUseCase
import app.dhikr2.DhikrItem
import app.quran.menu.DownloadStatus
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.launchWithHandlers
import logging.Logger
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import settings.prefs.AppPreferences
import ui.base.BaseViewModel

class AudioPlayerViewModel(
    private val appContext: Context,
    private val downloadUseCase: DhikrAudioDownloadUseCase,
    private val preferences: AppPreferences,
) : BaseViewModel() {

    /**
     * Set on each launch and cancelled by release.
     */
    private var downloadJob: Job? = null
    private val stateMutable = MutableStateFlow<PlaybackState>(PlaybackState.Stopped)
    val uiState: StateFlow<PlaybackState> = stateMutable.asStateFlow()

    fun reset() {
        stateMutable.value = PlaybackState.Stopped
    }

    fun setContinuousPlayback(continuous: Boolean) {
        preferences.setPlayerRepeatOn(continuous)
    }

    fun release() {
        downloadJob?.cancel()
    }

    /**
     * Steps up by 0.25 from 0.5 to 2.0 and wraps from 2.0 back to 0.5, using exact float matches.
     * Any other stored value, for example 1.1, falls to 1.0. The new speed is saved before it is
     * returned.
     */
    fun cycleSpeed(): Float {
        val currentValue = preferences.getPlayerSpeed()
        val speed = when (currentValue) {
            0.5f -> 0.75f
            0.75f -> 1.0f
            1.0f -> 1.25f
            1.25f -> 1.5f
            1.5f -> 1.75f
            1.75f -> 2.0f
            2.0f -> 0.5f
            else -> 1.0f
        }
        preferences.setPlayerSpeed(speed)
        return speed
    }

    fun getSpeed(): Float = preferences.getPlayerSpeed()

    /**
     * Null is returned when a download starts, but also when the item has no audioUrl or a
     * download is already busy, so null alone does not mean a new download began.
     */
    fun getAudioUri(item: DhikrItem): Uri? {
        val localFile = getLocalFile(item)
        if (localFile != null) {
            return Uri.fromFile(localFile)
        }
        startDownload(item)
        return null
    }

    /**
     * Idle is set as soon as a download starts and Downloading while progress arrives. Treating
     * both as busy stops startDownload from launching a second job.
     */
    fun isBusy(): Boolean =
        uiState.value is PlaybackState.Idle || uiState.value is PlaybackState.Downloading

    fun isAutoPlayEnabled(): Boolean = preferences.isPlayerRepeatOn()

    fun setError(message: String) {
        stateMutable.value = PlaybackState.Error(message)
    }

    fun setPlaying(playing: Boolean) {
        stateMutable.value = PlaybackState.PlayPauseChanged(playing)
    }

    fun setPosition(progress: Long, duration: Long) {
        stateMutable.value = PlaybackState.Playing(progress, duration)
    }

    private fun startDownload(item: DhikrItem) {
        val audioUrl = item.audioUrl ?: return
        if (isBusy()) return

        downloadJob = launchWithHandlers(
            block = {
                stateMutable.value = PlaybackState.Idle
                val params = DhikrAudioDownloadUseCase.Params(
                    dhikrId = item.dhikrId,
                    url = audioUrl,
                    filename = item.key,
                    audioFilePath = item.audioFilePath
                )
                downloadUseCase.execute(params).flowOn(Dispatchers.IO).collect { result ->
                    result.progress?.let { progress ->
                        stateMutable.value = PlaybackState.Downloading(progress)
                    }
                    // A finished result with any status other than COMPLETED is reported as the
                    // extract error.
                    result.downloadFile?.let { downloadFile ->
                        if (downloadFile.status == DownloadStatus.COMPLETED) {
                            // The copy points audioFilePath at the downloaded name. getLocalFile
                            // only accepts a path equal to item.key, and the download is requested
                            // with filename = item.key, so the next getAudioUri call finds the
                            // file if the name is kept.
                            val updatedItem = when (item) {
                                is DhikrItem.PlainDhikrItem -> item.copy(
                                    audioFilePath = downloadFile.name
                                )
                                is DhikrItem.JamaatDhikrItem -> item.copy(
                                    audioFilePath = downloadFile.name
                                )
                            }
                            stateMutable.value = PlaybackState.DownloadCompleted(updatedItem)
                        } else {
                            setError(appContext.getString(R.string.quran_extract_error))
                        }
                    }
                }
            },
            onError = { error ->
                if (error !is CancellationException) {
                    Logger.e(error, "Download audio failed")
                    setError(
                        appContext.getString(
                            when {
                                // Connectivity is checked when the failure happens, to choose
                                // between the no-connection message and the generic one.
                                !AppUtils.isNetworkConnected() -> R.string.noConnection
                                else -> R.string.quran_extract_error
                            }
                        )
                    )
                }
            }
        )
    }

    private fun getDhikrDirectory(): String = appContext.filesDir.absolutePath + "/dhikrs"

    /**
     * A stored path is used only when it equals the item's key and that file exists under the
     * dhikrs directory. Any other path, or a missing file, gives null, which makes getAudioUri
     * download again.
     */
    private fun getLocalFile(item: DhikrItem): File? {
        item.audioFilePath?.let { filePath ->
            if (filePath == item.key) {
                val file = File(getDhikrDirectory(), filePath)
                if (file.exists()) {
                    return file
                }
            }
        }
        return null
    }
}
