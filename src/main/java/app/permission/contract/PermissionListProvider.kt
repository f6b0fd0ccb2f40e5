/*
 * Connects the permission repository to screen code. It reports whether all permissions are
 * granted, maps each permission status to a list item, and runs request flows as suspend calls.
 * Callback-style launchers become suspension points through suspendCancellableCoroutine, so the
 * repository can await each system prompt or settings screen in turn.
 */
package app.permission.contract

import android.content.Context
import app.language.LanguageManager
import app.permissions.PermissionRepository
import app.permissions.PermissionType
import android.content.Intent
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import permission.PermissionItem

class PermissionListProvider(
    private val context: Context,
    private val permissionService: PermissionRepository,
    private val languageProvider: LanguageManager,
) {
    fun isEnabled(): Boolean {
        return permissionService.allPermissionsGranted()
    }

    fun getPermissionItems(): List<PermissionItem.Request2> {
        // wrapContext runs once per status, and PermissionUiMapper reads every string of the item
        // from that wrapped context.
        return permissionService.getPermissionStatuses().map { permission ->
            PermissionUiMapper.toPermissionItem(
                context = languageProvider.wrapContext(context),
                permission = permission
            )
        }
    }

    suspend fun requestPermission(
        activityLauncher: (Intent, (Boolean) -> Unit) -> Unit,
        permissionType: PermissionType
    ): Boolean {
        // Only the return of the settings screen is awaited; the launcher's Boolean is dropped, so
        // the repository alone decides the returned value.
        return permissionService.openAppSettings({ intent -> awaitActivity(activityLauncher, intent) }, permissionType)
    }

    /**
     * The permission lambda asks one permission at a time, and all stops at the first denial, so
     * later permissions in the list are never requested and the lambda returns false.
     */
    suspend fun requestPermissionFor(
        permissionLauncher: (String, (Boolean) -> Unit) -> Unit,
        activityLauncher: (Intent, (Boolean) -> Unit) -> Unit,
        permissionType: PermissionType
    ): Boolean? {
        // Passes both launchers to requestPermissionWithFallback, which decides how to request.
        return permissionService.requestPermissionWithFallback(
            { permissions -> permissions.all { awaitPermission(permissionLauncher, it) } },
            { intent -> awaitActivity(activityLauncher, intent) },
            permissionType,
        )
    }

    /** Asks for one system permission through the launcher and waits for its answer. */
    private suspend fun awaitPermission(launcher: (String, (Boolean) -> Unit) -> Unit, permission: String): Boolean =
        suspendCancellableCoroutine { continuation -> launcher(permission) { continuation.resume(it) } }

    /** Starts the screen through the launcher and waits until it returns. */
    private suspend fun awaitActivity(launcher: (Intent, (Boolean) -> Unit) -> Unit, intent: Intent) {
        // If the launcher never invokes its callback, this stays suspended until the calling
        // coroutine is cancelled.
        suspendCancellableCoroutine<Unit> { continuation -> launcher(intent) { continuation.resume(Unit) } }
    }
}
