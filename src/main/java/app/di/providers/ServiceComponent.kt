package app.di.providers

import android.content.Context
import app.language.LanguageManager
import app.permission.contract.PermissionListProvider
import app.permissions.PermissionChecker2

/**
 * Builds the permission list that ServiceProvider hands out.
 */
object ServiceComponent {
    fun provideService(
        context: Context,
        repository: PermissionChecker2,
        languageManager: LanguageManager
    ): PermissionListProvider = PermissionListProvider(context, repository, languageManager)
}
