/*
 * Shows the list of permissions and lets the screen ask for them. resultFlow queries
 * PermissionListProvider again each time the private stateFlow gets a new object, and ungranted
 * items sort ahead of granted ones. requestPermission starts a coroutine that asks the provider
 * for a permission. evaluatePermissionState then either reloads the list or falls back to a second
 * request. Two sources decide whether to prompt: the provider's system check and the wizard flag
 * in Preferences.
 */
package app.permission

import android.content.Intent
import androidx.lifecycle.viewModelScope
import logging.Logger
import app.notify.CrashReporter
import app.permissions.PermissionType
import app.permission.contract.PermissionListProvider
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.launchWithHandlers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import ui.base.BaseViewModel

class PermissionViewModel(
    private val useCase: PermissionListProvider,
    private val preferences: Preferences,
) : BaseViewModel() {
    // Emitting a fresh object makes the permission list reload
    private val stateFlow = MutableStateFlow(Any())

    /**
     * Each value stateFlow receives makes the provider rebuild the list. sortedBy on isGranted
     * puts false before true, so missing permissions are listed first.
     */
    val resultFlow: Flow<Any> = flow {
        stateFlow.collect {
            emit(
                PermissionItemList(
                    useCase.getPermissionItems()
                        .sortedBy { it.isGranted },
                ),
            )
        }
    }
        .catch { error ->
            Logger.logError(error)
            CrashReporter.recordException(error)
            emit(PermissionItemList(emptyList()))
        }

    val hasSystemPermission: Boolean
        get() = useCase.isEnabled()

    val isPreferenceEnabled: Boolean
        get() = preferences.isShowPermissionWizard

    /**
     * True only when the system permission is missing and the wizard preference is off.
     */
    val shouldRequestPermission: Boolean
        get() = !hasSystemPermission && !isPreferenceEnabled

    fun setPreferenceEnabled(value: Boolean) {
        preferences.setShowPermissionWizard(value)
    }

    fun requestPermission(
        launchPermissionResult: (String, (Boolean) -> Unit) -> Unit,
        launchActivityResult: (Intent, (Boolean) -> Unit) -> Unit,
        type: PermissionType,
    ) {
        viewModelScope.launchWithHandlers(
            block = {
                val result = useCase.requestPermissionFor(launchPermissionResult, launchActivityResult, type)
                evaluatePermissionState(result, type, launchActivityResult)
            },
            onError = { Logger.logError(it) },
        )
    }

    private suspend fun evaluatePermissionState(
        result: Boolean?,
        type: PermissionType,
        launchActivityResult: (Intent, (Boolean) -> Unit) -> Unit,
    ) {
        when (result) {
            // Any() objects are never equal to each other, so the StateFlow treats each emit as
            // new and the list reloads.
            true -> stateFlow.emit(Any())
            false -> stateFlow.emit(Any())
            // A null result means the first request gave no answer. The code then tries
            // useCase.requestPermission and evaluates that result the same way, recursing until it
            // gets true or false.
            null -> {
                val nextResult = useCase.requestPermission(launchActivityResult, type)
                evaluatePermissionState(nextResult, type, launchActivityResult)
            }
        }
    }
}
