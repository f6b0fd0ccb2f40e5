package app.permission.contract

import android.content.Context
import app.language.LanguageManager
import app.permissions.PermissionChecker2
import app.permissions.PermissionType
import go.o_2
import permission.PermissionItem

class PermissionListProvider(
    private val context: Context,
    private val permissionService: PermissionChecker2,
    private val languageProvider: LanguageManager,
) {
    fun isEnabled(): Boolean {
        return permissionService.allPermissionsGranted()
    }

    /**
     * Each item gets a context from languageProvider.wrapContext, so every string is resolved
     * through it.
     */
    fun getPermissionItems(): List<PermissionItem.Request2> {
        return permissionService.getPermissionStatuses().map { permission ->
            PermissionUiMapper.toPermissionItem(
                context = languageProvider.wrapContext(context),
                permission = permission
            )
        }
    }

    /**
     * Goes through openAppSettings for this type rather than a runtime permission prompt.
     */
    suspend fun requestPermission(
        context: o_2,
        permissionType: PermissionType
    ): Boolean {
        return permissionService.openAppSettings(context, permissionType)
    }

    suspend fun requestPermissionFor(
        context: o_2,
        baseContext: o_2,
        permissionType: PermissionType
    ): Boolean {
        // Passes both contexts to requestPermissionWithFallback, which decides how to request.
        return permissionService.requestPermissionWithFallback(context, baseContext, permissionType)
    }
}
