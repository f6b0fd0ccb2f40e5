/*
 * A single factory function joins the permission repository and language manager into a new
 * PermissionListProvider on each call, caching nothing.
 */
package app.di.providers

import android.content.Context
import app.language.LanguageManager
import app.permission.contract.PermissionListProvider
import app.permissions.PermissionRepository

/**
 * Builds the permission list that ServiceProvider hands out.
 */
object ServiceComponent {
    fun provideService(
        context: Context,
        repository: PermissionRepository,
        languageManager: LanguageManager
    ): PermissionListProvider = PermissionListProvider(context, repository, languageManager)
}
