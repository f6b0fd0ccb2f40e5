package app.permissions

/**
 * The permissions the app asks for, as the permission screens and PermissionChecker tell them apart.
 * SinceMarshmallow and AnyVersion stand for the groups asked on every device of that level; they map to no
 * single system permission.
 */
sealed class PermissionType {
    object Notification : PermissionType()
    object NotificationTurnedOff : PermissionType()
    object Vibration : PermissionType()
    object BatteryOptimization : PermissionType()
    object Location : PermissionType()
    object ExactAlarm : PermissionType()
    object SinceMarshmallow : PermissionType()
    object AnyVersion : PermissionType()
}
