/*
 * Turns a permission status into the list item that a permissions screen shows: a fixed id, an
 * icon, a title and description from resources, and a button whose label and icon follow the grant
 * state. Some types share one item: NotificationTurnedOff and AnyVersion both give item 2 typed
 * NotificationTurnedOff, and BatteryOptimization and SinceMarshmallow both give item 4 typed
 * BatteryOptimization. Any other unmatched type throws IllegalStateException through error.
 */
package app.permission.contract

import android.content.Context
import app.permissions.Permission
import app.permissions.PermissionType
import com.beltero.android.sajde.R
import permission.PermissionItem

object PermissionUiMapper {
    /**
     * Strings are looked up through the given context, so they follow that context's resource
     * configuration. A granted permission gets the enabled icon on its button, and an ungranted
     * one gets a null button icon.
     */
    fun toPermissionItem(context: Context, permission: Permission): PermissionItem.Request2 {
        // Ids follow the branch order: Notification 1, turned-off notifications 2, Vibration 3,
        // battery optimization 4, Location 5, ExactAlarm 6. Vibration uses empty strings for
        // title, description and button text, so its icon and grant state are its only content.
        return when (permission.permissionType) {
            is PermissionType.Notification -> {
                // Example: a granted Notification gives id 1, the enabled icon and the
                // permissions_allowed text; an ungranted one gives a null button icon and
                // permissions_allow.
                PermissionItem.Request2(
                    id = 1,
                    type = PermissionType.Notification,
                    isGranted = permission.isGranted,
                    icon = R.drawable.ic_permission_bell,
                    title = context.getString(R.string.permissions_notification_permission_title),
                    description = context.getString(R.string.permissions_notification_permission_description),
                    buttonIcon = if (permission.isGranted) R.drawable.ic_permission_enabled else null,
                    buttonText = context.getString(if (permission.isGranted) R.string.permissions_allowed else R.string.permissions_allow),
                )
            }

            is PermissionType.NotificationTurnedOff, is PermissionType.AnyVersion -> {
                // The type is fixed to NotificationTurnedOff even when the input is AnyVersion, so
                // code that matches on the item type sees a single kind for both.
                PermissionItem.Request2(
                    id = 2,
                    type = PermissionType.NotificationTurnedOff,
                    isGranted = permission.isGranted,
                    icon = R.drawable.ic_permission_bell_check,
                    title = context.getString(R.string.permissions_notification_turned_off_title),
                    description = context.getString(R.string.permissions_notification_turned_off_description),
                    buttonIcon = if (permission.isGranted) R.drawable.ic_permission_enabled else null,
                    buttonText = context.getString(if (permission.isGranted) R.string.permissions_turned_on else R.string.permissions_turn_on),
                )
            }
            is PermissionType.Vibration -> PermissionItem.Request2(
                id = 3,
                type = PermissionType.Vibration,
                isGranted = permission.isGranted,
                icon = R.drawable.ic_permission_vibe,
                title = "",
                description = "",
                buttonIcon = if (permission.isGranted) R.drawable.ic_permission_enabled else null,
                buttonText = "",
            )

            is PermissionType.BatteryOptimization, is PermissionType.SinceMarshmallow -> PermissionItem.Request2(
                id = 4,
                type = PermissionType.BatteryOptimization,
                isGranted = permission.isGranted,
                icon = R.drawable.ic_permission_battery,
                title = context.getString(R.string.permissions_turn_off_battery_optimisation_title),
                description = context.getString(R.string.permissions_turn_off_battery_optimisation_description),
                buttonIcon = if (permission.isGranted) R.drawable.ic_permission_enabled else null,
                buttonText = context.getString(if (permission.isGranted) R.string.permissions_turned_off else R.string.permissions_turn_off),
            )

            is PermissionType.Location -> PermissionItem.Request2(
                id = 5,
                type = PermissionType.Location,
                isGranted = permission.isGranted,
                icon = R.drawable.ic_permission_location,
                title = context.getString(R.string.permissions_turn_enable_location_services_title),
                description = context.getString(R.string.permissions_turn_enable_location_services_description),
                buttonIcon = if (permission.isGranted) R.drawable.ic_permission_enabled else null,
                buttonText = context.getString(if (permission.isGranted) R.string.permissions_enabled else R.string.permissions_enable),
            )

            is PermissionType.ExactAlarm -> PermissionItem.Request2(
                id = 6,
                type = PermissionType.ExactAlarm,
                isGranted = permission.isGranted,
                icon = R.drawable.ic_permission_alarm,
                title = context.getString(R.string.permissions_exact_alarm_permission_title),
                description = context.getString(R.string.permissions_exact_alarm_permission_description),
                buttonIcon = if (permission.isGranted) R.drawable.ic_permission_enabled else null,
                buttonText = context.getString(if (permission.isGranted) R.string.permissions_allowed else R.string.permissions_allow),
            )

            else -> error("Unknown permission: ${permission.permissionType}")
        }
    }
}
