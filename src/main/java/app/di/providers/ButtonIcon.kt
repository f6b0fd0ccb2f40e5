/*
 * Plain factory functions with no caching. provideConfig and provideStore each return a new
 * instance on every call. provideRepository joins a config, checker, NotificationManagerCompat and
 * SharedPreferences into a PermissionRepository.
 */
package app.di.providers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import app.permissions.PermissionChecker
import app.permissions.PermissionRepository
import app.permissions.PermissionTypes

/**
 * Permission module: the permission types, store and checker that ConfigProvider,
 * SettingsStoreProvider and RepositoryProvider hand out.
 */
object ButtonIcon {
    fun provideConfig(): PermissionTypes = PermissionTypes()

    fun provideStore(context: Context): PermissionChecker = PermissionChecker(context)

    /**
     * Takes config and store as arguments rather than calling provideConfig and provideStore, so
     * the caller decides which instances the repository shares.
     */
    fun provideRepository(
        context: Context,
        config: PermissionTypes,
        store: PermissionChecker,
        notificationManagerCompat: NotificationManagerCompat,
        sharedPreferences: SharedPreferences
    ): PermissionRepository = PermissionRepository(context, config, store, notificationManagerCompat, sharedPreferences)
}
