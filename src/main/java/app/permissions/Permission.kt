/*
 * Pairs a permission type with whether it is currently granted.
 */
package app.permissions

data class Permission(
    val permissionType: PermissionType,
    val isGranted: Boolean
)
