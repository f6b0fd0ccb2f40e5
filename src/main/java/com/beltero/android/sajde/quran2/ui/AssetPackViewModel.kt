/*
 * Drives loading of a named asset pack for the UI and publishes outcomes through four StateFlows
 * that start out null. loadAssetPack and prepareAssetPack both ask AssetPackManager for the pack's
 * location first, and report the pack ready through packState when one exists. Otherwise
 * loadAssetPack queries the pack's status into checkState, while prepareAssetPack removes the pack
 * and, after a successful removal, fetches it again, reporting progress through downloadState. The
 * download, removal and status-check operations each keep their Job, so a repeat request of the
 * same kind is ignored while one is active and cancelOperations or onCleared can stop it.
 * registerStateListener attaches an AssetPackMonitor and mirrors its filtered states into
 * observedState, and unregisterStateListener undoes both.
 */
package com.beltero.android.sajde.quran2.ui

import android.app.Activity
import android.content.Context
import androidx.lifecycle.viewModelScope
import assetpack.AssetPackManager
import assetpack.AssetPackMonitor
import assetpack.AssetPackState
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.assetpack.AssetPackExceptionImpl
import com.beltero.android.sajde.common.util.launchWithHandlers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.language.LanguageManager
import logging.Logger
import app.state.StorageLocationState
import app.usecase.AssetPackDownload
import app.usecase.AssetPackStatus
import app.usecase.FetchAssetPacks
import ui.base.BaseViewModel

class AssetPackViewModel(
    context: Context,
    private val assetPackManager: AssetPackManager,
    private val getAssetPackStateUseCase: AssetPackStatus,
    private val fetchAssetPackUseCase: FetchAssetPacks,
    private val removeAssetPackUseCase: AssetPackDownload,
    languageProvider: LanguageManager
) : BaseViewModel() {

    /**
     * Error and status messages are read from this wrapped context, not from the context passed
     * in.
     */
    private val localizedContext = languageProvider.wrapContext(context)

    /**
     * Null means no check result has been published yet, and cancelOperations puts it back to
     * null.
     */
    private val checkState = MutableStateFlow<AssetPackCheckState?>(null)
    fun getCheckStateFlow(): StateFlow<AssetPackCheckState?> = checkState.asStateFlow()

    private val downloadState = MutableStateFlow<DownloadState?>(null)
    fun getDownloadStateFlow(): StateFlow<DownloadState?> = downloadState.asStateFlow()

    private val packState = MutableStateFlow<ModuleState?>(null)
    fun getPackStateFlow(): StateFlow<ModuleState?> = packState.asStateFlow()

    private val observedState = MutableStateFlow<AssetPackState?>(null)
    fun getObservedStateFlow(): StateFlow<AssetPackState?> = observedState.asStateFlow()

    /**
     * Each Job's isActive is checked before launching, so an operation already running makes a new
     * call of the same kind return at once.
     */
    private var downloadJob: Job? = null
    private var removeJob: Job? = null
    private var checkJob: Job? = null
    private var observeJob: Job? = null

    /**
     * Unlike loadAssetPack, a missing location here leads to removal and a fresh download instead
     * of a status query.
     */
    fun prepareAssetPack(assetPackName: String) {
        val location = assetPackManager.getAssetLocation(assetPackName)
        if (location != null) {
            onAssetPackReady(assetPackName)
        } else {
            Logger.warn("Not found or might be outdated")
            removeAssetPack(assetPackName)
        }
    }

    fun loadAssetPack(assetPackName: String) {
        val location = assetPackManager.getAssetLocation(assetPackName)
        Logger.info("asset pack name: $assetPackName, $location")
        if (location != null) {
            onAssetPackReady(assetPackName)
        } else {
            checkAssetPackState(assetPackName)
        }
    }

    fun deleteAssetPack(assetPackName: String) {
        // Only the manager's downloads are cancelled and the state is reset to Idle, and
        // downloadJob itself is left as it is.
        assetPackManager.cancelDownloads(listOf(assetPackName))
        downloadState.value = DownloadState.Idle
    }

    fun registerStateListener(listener: AssetPackMonitor) {
        assetPackManager.registerListener(listener)
        // collectLatest writes each filtered state into observedState. The collection runs in
        // viewModelScope, so it also ends when the ViewModel is cleared.
        observeJob = viewModelScope.launch {
            listener.filteredStates().collectLatest { state ->
                observedState.value = state
            }
        }
    }

    fun unregisterStateListener(listener: AssetPackMonitor) {
        // Collection stops before observedState is cleared, so a late emission cannot overwrite
        // the null.
        observeJob?.cancel()
        observedState.value = null
        assetPackManager.unregisterListener(listener)
    }

    fun attachActivity(activity: Activity) {
        assetPackManager.showConfirmationDialog(activity)
    }

    fun downloadAssetPack(assetPackName: String) {
        // This guard also applies to the download that removeAssetPack starts after a successful
        // removal.
        if (downloadJob?.isActive == true) return
        // The outcome is kept in this local and published only in onFinally, after Loading(false).
        // For example, if "x" has no entry in packStates, observers see Loading(true), then
        // Loading(false), then Error("Asset pack not found").
        var result: DownloadState? = null
        downloadJob = launchWithHandlers(
            block = {
                val states = fetchAssetPackUseCase.runOnDispatcher(
                    FetchAssetPacks.Params(listOf(assetPackName))
                )
                val state = states.packStates[assetPackName]
                Logger.info("download asset pack state: $state")
                result = if (state != null) DownloadState.Success(state)
                else DownloadState.Error("Asset pack not found")
            },
            onError = { e ->
                Logger.error(e, "Failed to download asset pack")
                val message = if (AppUtils.isNetworkConnected())
                    localizedContext.getString(R.string.download_failed)
                else
                    localizedContext.getString(R.string.noConnection)
                result = DownloadState.Error(message)
            },
            onStart = { downloadState.value = DownloadState.Loading(true) },
            onFinally = {
                downloadState.value = DownloadState.Loading(false)
                if (result != null) downloadState.value = result
            }
        )
    }

    /**
     * removeJob is not cancelled here, so only onCleared stops a running removal.
     */
    fun cancelOperations() {
        checkJob?.cancel()
        checkState.value = null
        downloadJob?.cancel()
        downloadState.value = null
    }

    override fun onCleared() {
        removeJob?.cancel()
        cancelOperations()
        super.onCleared()
    }

    private fun onAssetPackReady(assetPackName: String) {
        Logger.info("asset pack ready: $assetPackName")
        // packState is written only from onFinally and only when the block has set result, so a
        // failure leaves the previous value.
        var result: ModuleState? = null
        launchWithHandlers(
            block = { result = ModuleState.Ready(assetPackName) },
            onError = { e -> Logger.error(e) },
            onFinally = { if (result != null) packState.value = result }
        )
    }

    // Removes the outdated pack and downloads it again once removal succeeded
    private fun removeAssetPack(assetPackName: String) {
        // If removal fails, removed stays false, so checkState gets a Message and no download
        // follows.
        if (removeJob?.isActive == true) return
        var removed = false
        removeJob = launchWithHandlers(
            block = {
                removeAssetPackUseCase.runOnDispatcher(
                    AssetPackDownload.Params(assetPackName)
                )
                removed = true
                Logger.info("Removed asset pack")
            },
            onError = { e ->
                Logger.error(e, "Failed to remove asset pack")
                checkState.value = AssetPackCheckState.Message(
                    "${localizedContext.getString(R.string.quran_extract_error)} files not found or might be outdated."
                )
            },
            onFinally = { if (removed) downloadAssetPack(assetPackName) }
        )
    }

    private fun checkAssetPackState(assetPackName: String) {
        if (checkJob?.isActive == true) return
        // A missing map entry for the name becomes an Error built from player_error with "No such
        // asset pack". In onError, a null or blank exception message is replaced by a default
        // text, and an AssetPackExceptionImpl passes its errorCode in place of the localized
        // message.
        var result: AssetPackCheckState? = null
        checkJob = launchWithHandlers(
            block = {
                val states = getAssetPackStateUseCase.runOnDispatcher(
                    AssetPackStatus.Params(listOf(assetPackName))
                )
                val state = states.packStates[assetPackName]
                Logger.info("checkAssetPackState: $state")
                result = if (state != null) AssetPackCheckState.Flag(state)
                else AssetPackCheckState.Error(
                    localizedContext.getString(
                        R.string.player_error,
                        "No such asset pack"
                    )
                )
            },
            onError = { e ->
                Logger.error(e, "Failed to get asset pack state: $assetPackName")
                val text = e.message.takeIf { it.isNullOrBlank().not() }
                    ?: "Failed to get asset pack state"
                val message = localizedContext.getString(R.string.player_error, text)
                result = AssetPackCheckState.Error(
                    when (e) {
                        is AssetPackExceptionImpl -> e.errorCode
                        else -> message
                    }
                )
            },
            onFinally = { if (result != null) checkState.value = result }
        )
    }

    /**
     * Returns null when the manager has no location for the pack, and otherwise wraps that
     * location in a StorageLocationState.
     */
    fun getAssetPackInfo(assetPackName: String): StorageLocationState? {
        val location = assetPackManager.getAssetLocation(assetPackName)
        return location?.let { StorageLocationState(it) }
    }
}
