/*
 * Reports and requests the app's runtime and settings-based permissions on Android.
 * isPermissionGranted maps each PermissionType to a check based on the API level, system services,
 * notification channels and stored preferences. allPermissionsGranted and getPermissionStatuses
 * run that check over every type the provider lists. requestPermissionWithFallback returns true at
 * once when a type is already granted. Otherwise it sends Location and Notification to the
 * checker's runtime request, opens a settings screen through the caller's launcher for the other
 * types, and then checks again. A recheck after a settings screen only reflects the user's choice
 * if the launcher suspends until they return.
 */
package app.permissions

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat

import logging.Logger
import app.notify.NotificationHelper
import app.notify.PermissionHelper

class PermissionRepository(
    private val context: Context,
    private val permissionProvider: PermissionTypes,
    private val permissionManager: PermissionChecker,
    private val notificationManager: NotificationManagerCompat,
    private val sharedPreferences: SharedPreferences,
) {
    /**
     * This is null if the service is unavailable, and on API 31 and above the ExactAlarm check
     * then reports false.
     */
    private val alarmManager: AlarmManager? =
        context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

    private suspend fun requestIgnoreBatteryOptimizations(
        launcher: suspend (Intent) -> Unit
    ) {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
            data = Uri.parse("package:${context.packageName}")
        }
        launcher(intent)
    }

    private suspend fun openNotificationSettings(
        launcher: suspend (Intent) -> Unit
    ) {
        // On API 26 and above the package goes in the standard extra; older versions get the
        // "app_package" and "app_uid" extras plus a new-task flag.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            }
        } else {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra("app_package", context.packageName)
                putExtra("app_uid", context.applicationInfo.uid)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        launcher(intent)
    }

    private suspend fun requestExactAlarm(
        launcher: suspend (Intent) -> Unit
    ) {
        // Below API 31 nothing is launched, and the caller treats the type as granted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
                data = Uri.parse("package:${context.packageName}")
            }
            launcher(intent)
        }
    }

    /**
     * Every type is checked and logged before the results are combined, because map runs to the
     * end before all looks at them; an empty type list gives true.
     */
    fun allPermissionsGranted(): Boolean {
        return permissionProvider.types
            .map { type -> isPermissionGranted(type).also { Logger.log("permission: $type, isGranted: $it") } }
            .all { it }
    }

    fun isPermissionGranted(permissionType: PermissionType): Boolean {
        return when (permissionType) {
            PermissionType.Location -> PermissionHelper.hasLocationPermission()
            // Below API 33 notifications need no runtime grant, so this reports true.
            PermissionType.Notification -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionManager.isGranted(permissionType)
                } else {
                    true
                }
            }
            // Both types only report whether the user has notifications switched on for the app.
            PermissionType.NotificationTurnedOff, PermissionType.AnyVersion -> notificationManager.areNotificationsEnabled()
            PermissionType.Vibration -> {
                // Check all prayer channels and special channels for system default + high importance
                val prayerChannels = listOf(0, 2, 3, 4, 5).map { index ->
                    sharedPreferences.getString("prayer_notification_$index", null)
                }.filterNotNull()

                // Stored channel ids for indexes 0, 2, 3, 4 and 5 are joined by two fixed ids, and
                // missing preferences are dropped, so with none stored only "Silent3" and
                // "Messages" are checked.
                val channelIds = prayerChannels + listOf("Silent3", "Messages")

                // A single created channel that is not system default, or not high importance,
                // makes the whole type false.
                channelIds.all { id ->
                    val channel = notificationManager.getNotificationChannelCompat(id)
                    if (channel != null) {
                        NotificationHelper.getInstance().isSystemDefault(channel) &&
                        NotificationHelper.getInstance().isHighImportance(channel)
                    } else {
                        true // Channel doesn't exist yet
                    }
                }
            }
            PermissionType.ExactAlarm -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // A missing AlarmManager reports not granted instead of throwing.
                    alarmManager?.canScheduleExactAlarms() ?: false
                } else {
                    true
                }
            }
            PermissionType.BatteryOptimization, PermissionType.SinceMarshmallow -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
                    powerManager?.isIgnoringBatteryOptimizations(context.packageName) ?: false
                } else {
                    true
                }
            }
        }
    }

    fun getPermissionStatuses(): List<Permission> =
        permissionProvider.types.map { type ->
            Permission(type, isPermissionGranted(type))
        }

    /**
     * Opens the notification settings whatever type is passed, then rechecks that type once the
     * launcher returns.
     */
    suspend fun requestPermission(
        launcher: suspend (Intent) -> Unit,
        permissionType: PermissionType
    ): Boolean {
        openNotificationSettings(launcher)
        return isPermissionGranted(permissionType)
    }

    /**
     * Launches the app's details screen and rechecks the given type afterwards, the same way
     * requestPermission does.
     */
    suspend fun openAppSettings(
        launcher: suspend (Intent) -> Unit,
        permissionType: PermissionType
    ): Boolean {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
        }
        launcher(intent)
        return isPermissionGranted(permissionType)
    }

    suspend fun requestPermissionWithFallback(
        launcher: suspend (List<String>) -> Boolean?,
        settingsLauncher: suspend (Intent) -> Unit,
        permissionType: PermissionType
    ): Boolean? {
        // Returns early so that no dialog or screen opens for a type that is already granted.
        if (isPermissionGranted(permissionType)) return true

        val result = when (permissionType) {
            PermissionType.Location,
            PermissionType.Notification -> {
                // The checker's result is passed back as it is, without a second
                // isPermissionGranted call.
                permissionManager.requestPermissions(launcher, listOf(permissionType))
            }
            PermissionType.NotificationTurnedOff, PermissionType.AnyVersion,
            PermissionType.Vibration -> {
                val granted = requestPermission(settingsLauncher, permissionType)
                if (granted) {
                    // Channels are created only once the recheck confirms the type is granted.
                    NotificationHelper.getInstance().createChannelsOnApi33(context)
                }
                granted
            }
            PermissionType.ExactAlarm -> {
                // Below API 31 the type counts as granted without launching anything, which
                // matches isPermissionGranted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    requestExactAlarm(settingsLauncher)
                    isPermissionGranted(permissionType)
                } else {
                    true
                }
            }
            PermissionType.BatteryOptimization, PermissionType.SinceMarshmallow -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestIgnoreBatteryOptimizations(settingsLauncher)
                    isPermissionGranted(permissionType)
                } else {
                    true
                }
            }
        }
        return result
    }
}
