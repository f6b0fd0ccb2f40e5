package app.permission.contract

import android.content.Context
import app.permissions.Permission
import app.permissions.PermissionType
import com.beltero.android.sajde.R
import permission.PermissionItem

object PermissionUiMapper {
    /**
     * Ids 1 to 6 are fixed per type, so rows keep stable ids across refreshes. The granted flag
     * picks the enabled icon and the past-tense button label together. Any type without a branch
     * throws IllegalStateException, so a new PermissionType needs a branch here.
     */
    fun toPermissionItem(context: Context, permission: Permission): PermissionItem.Request2 {
        return when (permission.permissionType) {
            is PermissionType.Notification -> {
                PermissionItem.Request2(
                    id = 1,
                    permissionType = PermissionType.Notification,
                    isEnabled = permission.granted,
                    iconRes = R.drawable.ic_permission_bell,
                    text = context.getString(R.string.permissions_notification_permission_title),
                    description = context.getString(R.string.permissions_notification_permission_description),
                    iconEnabledRes = if (permission.granted) R.drawable.ic_permission_enabled else null,
                    buttonText = context.getString(if (permission.granted) R.string.permissions_allowed else R.string.permissions_allow),
                )
            }

            is PermissionType.NotificationTurnedOff -> {
                PermissionItem.Request2(
                    id = 2,
                    permissionType = PermissionType.NotificationTurnedOff,
                    isEnabled = permission.granted,
                    iconRes = R.drawable.ic_permission_bell_check,
                    text = context.getString(R.string.permissions_notification_turned_off_title),
                    description = context.getString(R.string.permissions_notification_turned_off_description),
                    iconEnabledRes = if (permission.granted) R.drawable.ic_permission_enabled else null,
                    buttonText = context.getString(if (permission.granted) R.string.permissions_turned_on else R.string.permissions_turn_on),
                )
            }
            is PermissionType.Vibration -> PermissionItem.Request2(
                id = 3,
                permissionType = PermissionType.Vibration,
                isEnabled = permission.granted,
                iconRes = R.drawable.ic_permission_vibe,
                text = "",
                description = "",
                iconEnabledRes = if (permission.granted) R.drawable.ic_permission_enabled else null,
                buttonText = "",
            )

            is PermissionType.BatteryOptimization -> PermissionItem.Request2(
                id = 4,
                permissionType = PermissionType.BatteryOptimization,
                isEnabled = permission.granted,
                iconRes = R.drawable.ic_permission_battery,
                text = context.getString(R.string.permissions_turn_off_battery_optimisation_title),
                description = context.getString(R.string.permissions_turn_off_battery_optimisation_description),
                iconEnabledRes = if (permission.granted) R.drawable.ic_permission_enabled else null,
                buttonText = context.getString(if (permission.granted) R.string.permissions_turned_off else R.string.permissions_turn_off),
            )

            is PermissionType.Location -> PermissionItem.Request2(
                id = 5,
                permissionType = PermissionType.Location,
                isEnabled = permission.granted,
                iconRes = R.drawable.ic_permission_location,
                text = context.getString(R.string.permissions_turn_enable_location_services_title),
                description = context.getString(R.string.permissions_turn_enable_location_services_description),
                iconEnabledRes = if (permission.granted) R.drawable.ic_permission_enabled else null,
                buttonText = context.getString(if (permission.granted) R.string.permissions_enabled else R.string.permissions_enable),
            )

            is PermissionType.ExactAlarm -> PermissionItem.Request2(
                id = 6,
                permissionType = PermissionType.ExactAlarm,
                isEnabled = permission.granted,
                iconRes = R.drawable.ic_permission_alarm,
                text = context.getString(R.string.permissions_exact_alarm_permission_title),
                description = context.getString(R.string.permissions_exact_alarm_permission_description),
                iconEnabledRes = if (permission.granted) R.drawable.ic_permission_enabled else null,
                buttonText = context.getString(if (permission.granted) R.string.permissions_allowed else R.string.permissions_allow),
            )

            else -> error("Unknown permission: ${permission.permissionType}")
        }
    }
}
