/*
 * Builds, once per instance, the list of permission types that apply to the running Android
 * version.
 */
package app.permissions

import android.os.Build
import android.os.Build.VERSION.SDK_INT

class PermissionTypes {
    /**
     * The checks fix the order: on API 31, for example, the list is SinceMarshmallow, ExactAlarm,
     * AnyVersion, Location.
     */
    private val platformTypes: List<PermissionType> by lazy {
        mutableListOf<PermissionType>().apply {
            if (SDK_INT >= Build.VERSION_CODES.M)
                add(PermissionType.SinceMarshmallow)

            if (SDK_INT >= Build.VERSION_CODES.S)
                add(PermissionType.ExactAlarm)

            if (SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                add(PermissionType.Notification)

            add(PermissionType.AnyVersion)

            if (SDK_INT >= Build.VERSION_CODES.M)
                add(PermissionType.Location)
        }
    }

    val types: List<PermissionType> by lazy { platformTypes }
}
