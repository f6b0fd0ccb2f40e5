/*
 * Turns use-case results into a sorted permission snapshot and refreshes it after each permission
 * request. Any push into permissionState makes permissionFlow ask useCase.permissions() again.
 * requestPermission starts the use case's request flow. handlePermissionState then pushes a new
 * token when the result is known. When the result is null, it asks the use case again.
 */
package com.beltero.android.sajde.permissions.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.launchWithHandlers
import ef.ErrorReporter
import ui.base.BaseViewModel
import logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import app.permissions.PermissionType
import pd.PermissionUseCase
import ud.PermissionSnapshot

internal class PermissionViewModel(
    private val useCase: PermissionUseCase,
    private val preferences: Preferences,
) : BaseViewModel() {

    /**
     * Holds a refresh token rather than data. Any uses identity equality, so each new Any()
     * differs from the old one, and the StateFlow always passes it on to the map below.
     */
    private val permissionState = MutableStateFlow(Any())
    val permissionFlow: Flow<PermissionSnapshot> =
        permissionState
            .map {
                // Rebuilt on every token, ordered by ascending priority. For example, priorities
                // 3, 1, 2 come out as 1, 2, 3.
                PermissionSnapshot(
                    useCase.permissions()
                        .sortedWith(compareBy { it.priority }),
                )
            }.catch { throwable ->
                Logger.d(throwable)
                ErrorReporter.report(throwable)
                // After this empty snapshot the flow completes, because catch ends the upstream,
                // so collectors get no later refreshes.
                emit(PermissionSnapshot(emptyList()))
            }

    fun checkPermissionState() = useCase.isPermissionGranted()

    fun getRationaleShownState() = preferences.getIsRationaleShownState()

    fun isPermissionGranted() = !checkPermissionState() && !getRationaleShownState()

    fun setRationaleShownState(isShown: Boolean) = preferences.setRationaleShownState(isShown)

    fun requestPermission(
        launchPermissionResult: suspend (PermissionState) -> Unit,
        launchActivityResult: suspend (ActivityState) -> Unit,
        type: PermissionType,
    ) {
        viewModelScope.launchWithHandlers(
            {
                handlePermissionState(
                    useCase.launchRequest(launchPermissionResult, launchActivityResult, type),
                    type,
                    launchActivityResult,
                )
            },
            { Logger.d(it) },
        )
    }

    private suspend fun handlePermissionState(
        isGranted: Boolean?,
        type: PermissionType,
        launcher: suspend (ActivityState) -> Unit,
    ) {
        // Both known results only trigger a refresh. A null result recurses with no bound,
        // repeating useCase.requestPermission until it returns true or false.
        when (isGranted) {
            true -> permissionState.emit(Any()) // permission granted - refresh
            false -> permissionState.emit(Any()) // permission denied - refresh
            // result unknown - request the permission and handle the new result
            null -> handlePermissionState(useCase.requestPermission(launcher, type), type, launcher)
        }
    }

}
