/*
 * Resolves an audio item to a playable local file URI, downloading it into the app's dhikrs folder
 * when no matching copy exists. Download and playback status are exposed as a PlayerState flow.
 * getAudioUri returns null when it starts a download, and the outcome then arrives through
 * stateFlow as DownloadProgress, Completed with the updated item, or Error. Playback speed, repeat
 * and the playback switch are read from or written to Preferences2.
 */
package com.beltero.android.sajde.dhikr.ui.viewmodel

import android.content.Context
import android.net.Uri
import com.beltero.android.sajde.Functions
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.launchWithHandlers
import ui.base.BaseViewModel
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import app.quran.menu.DownloadStatus
import prefs.Preferences2
import usecase.DownloadAudioFileUseCase
import presentation.AudioItem
import java.io.File
import java.util.concurrent.CancellationException

class PlayerViewModel(
    private val context: Context,
    private val downloadAudioFileUseCase: DownloadAudioFileUseCase,
    private val preferences: Preferences2
) : BaseViewModel() {
    private val dhikrsDir: String get() = "${context.filesDir.absolutePath}/dhikrs"

    private val state = MutableStateFlow<PlayerState>(PlayerState.Idle)

    /**
     * Holds the running download so that cancelDownload can stop it; it is replaced on each new
     * download.
     */
    private var downloadJob: Job? = null

    val stateFlow: StateFlow<PlayerState> = state.asStateFlow()

    fun resetState() {
        state.value = PlayerState.Idle
    }

    fun setPlaybackEnabled(enabled: Boolean) {
        preferences.setPlaybackEnabled(playbackEnabled = enabled)
    }

    fun cancelDownload() {
        downloadJob?.cancel()
    }

    // Steps to the next playback speed, wrapping from 2.0 back to 0.5
    fun cycleSpeed(): Float {
        // Matches exact float values, so any stored speed outside this ladder, such as 1.1, resets
        // to 1.0. The chosen value is persisted before it is returned.
        val next = when (getSpeed()) {
            0.5f -> 0.75f
            0.75f -> 1.0f
            1.0f -> 1.25f
            1.25f -> 1.5f
            1.5f -> 1.75f
            1.75f -> 2.0f
            2.0f -> 0.5f
            else -> 1.0f
        }
        preferences.setSpeed(speed = next)
        return next
    }

    fun getSpeed(): Float = preferences.getSpeed()

    fun isRepeating(): Boolean = preferences.isRepeatEnabled()

    /**
     * When no local copy is found, this starts a download and returns null. Progress and the
     * result are then reported only through stateFlow.
     */
    fun getAudioUri(item: AudioItem): Uri? {
        return findLocalFile(item)
            ?.let { Uri.fromFile(it) }
            ?: run {
                download(item = item)
                null
            }
    }

    private fun findLocalFile(item: AudioItem): File? {
        val localFileName = item.fileName
        val remoteFileName = item.remoteFileName
        // A stored file is reused only when its recorded name equals the remote name and it exists
        // on disk. A differing remote name makes getAudioUri download again.
        return if (
            localFileName != null &&
            remoteFileName == localFileName
        ) {
            File(dhikrsDir, localFileName).takeIf { it.exists() }
        } else {
            null
        }
    }

    /**
     * Both the initial Downloading state and the later DownloadProgress state count, which lets
     * download ignore repeat requests while one is under way.
     */
    fun isDownloading(): Boolean {
        return state.value is PlayerState.Downloading || state.value is PlayerState.DownloadProgress
    }

    fun showError(msg: String) {
        state.value = PlayerState.Error(message = msg)
    }

    fun setLoading(v: Boolean) {
        state.value = PlayerState.Loading(loading = v)
    }

    fun showProgress(position: Long, limit: Long) {
        state.value = PlayerState.Progress(position = position, limit = limit)
    }

    private fun download(item: AudioItem) {
        // Items without an audioUrl are never downloaded, so getAudioUri just yields null for
        // them.
        val url = item.audioUrl ?: return
        if (isDownloading()) return
        downloadJob = launchWithHandlers(
            block = {
                state.value = PlayerState.Downloading
                downloadAudioFileUseCase.execute(
                    request = DownloadAudioFileUseCase.DownloadRequest(
                        itemId = item.id,
                        itemUrl = url,
                        itemRemoteFileName = item.remoteFileName,
                        itemFileName = item.fileName
                    )
                ).flowOn(Dispatchers.IO).collect { model ->
                    model.progress?.let { progress ->
                        state.value = PlayerState.DownloadProgress(progress = progress)
                    }
                    // A COMPLETED status copies the item, of either subclass, with the downloaded
                    // file name and reports it as Completed. Any other status is shown as the
                    // generic extract error.
                    model.info?.let { info ->
                        if (info.status == DownloadStatus.COMPLETED) {
                            val updated = when (item) {
                                is AudioItem.Dhikr -> item.copy(fileName = info.fileName)
                                is AudioItem.Recitation -> item.copy(fileName = info.fileName)
                            }
                            state.value = PlayerState.Completed(item = updated)
                        } else {
                            showError(msg = context.getString(R.string.quran_extract_error))
                        }
                    }
                }
            },
            onError = { e ->
                if (e !is CancellationException) {
                    Logger.e(e, "Download audio failed")
                    val errorMessage =
                        if (!Functions.isNetworkAvailable()) R.string.noConnection else R.string.quran_extract_error
                    showError(msg = context.getString(errorMessage))
                }
            }
        )
    }
}
