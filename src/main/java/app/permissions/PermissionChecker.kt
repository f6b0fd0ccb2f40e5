package app.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Checks whether application permissions are granted and hands the system permissions
 * behind permission types to a caller-supplied block.
 */
class PermissionChecker(private val context: Context) {

    /**
     * Checks if a single permission is granted.
     *
     * @param permission The permission to check
     * @return True if the permission is granted, false otherwise
     */
    private fun isPermissionGranted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Checks if all permissions in the given collection are granted.
     *
     * @param permissions Collection of permissions to check
     * @return True if all permissions are granted, false if any are not granted
     */
    private fun areAllGranted(permissions: Collection<String>): Boolean = permissions
        .filterNot { isPermissionGranted(it) }.isEmpty()

    /**
     * Checks if the specified permission type is granted.
     *
     * @param permission The type of permission to check
     * @return True if the permission is granted, false otherwise or if permission mapping is not found
     */
    fun isGranted(permission: PermissionType) = permissionsByType[permission]?.let { areAllGranted(it) }
        ?: false

    /**
     * Passes the system permissions of the given permission types to the block.
     * Types without a mapping contribute no system permissions.
     *
     * @param block Function that receives the system permissions
     * @param permissions Collection of permission types to map
     */
    suspend fun <T> requestPermissions(block: suspend (List<String>) -> T, permissions: Collection<PermissionType>): T =
        block(permissions.mapNotNull { permissionsByType[it] }.flatten())

    /**
     * Location maps to both fine and coarse location, so isGranted reports Location only when both
     * are granted. Types missing from this map, such as AnyVersion and SinceMarshmallow, make
     * isGranted return false and add nothing to requestPermissions. A type listed twice in a
     * request passes its system permissions twice, because the flattened list is not deduplicated.
     */
    companion object {
        /**
         * Mapping between permission types and their corresponding system permissions.
         */
        private val permissionsByType = mapOf(
            PermissionType.Notification to listOf(Manifest.permission.POST_NOTIFICATIONS),
            PermissionType.ExactAlarm to listOf(Manifest.permission.SCHEDULE_EXACT_ALARM),
            PermissionType.Location to listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }
}
