/*
 * Builds the PermissionListProvider from the context, the repository and the language manager
 * through ServiceComponent.INSTANCE. Dagger's provides check throws if the result is null, and the
 * result is then cast.
 */
package app.di.providers;

import android.content.Context;

import app.language.LanguageManager;
import app.permission.contract.PermissionListProvider;
import app.permissions.PermissionRepository;

public abstract class ServiceProvider implements dagger.internal.Factory {

    public static PermissionListProvider provideService(Context context, PermissionRepository repository, LanguageManager languageManager) {
        return (PermissionListProvider) dagger.internal.Preconditions.checkNotNullFromProvides(ServiceComponent.INSTANCE.provideService(context, repository, languageManager));
    }

}
