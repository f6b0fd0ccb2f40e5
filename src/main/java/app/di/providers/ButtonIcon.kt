package app.di.providers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import app.permissions.PermissionChecker
import app.permissions.PermissionChecker2
import app.permissions.PermissionTypes

/**
 * Permission module: the permission types, store and checker that ConfigProvider,
 * SettingsStoreProvider and RepositoryProvider hand out.
 */
object ButtonIcon {
    fun provideConfig(): PermissionTypes = PermissionTypes()

    fun provideStore(context: Context): PermissionChecker = PermissionChecker(context)

    fun provideRepository(
        context: Context,
        config: PermissionTypes,
        store: PermissionChecker,
        notificationManagerCompat: NotificationManagerCompat,
        sharedPreferences: SharedPreferences
    ): PermissionChecker2 = PermissionChecker2(context, config, store, notificationManagerCompat, sharedPreferences)
}
