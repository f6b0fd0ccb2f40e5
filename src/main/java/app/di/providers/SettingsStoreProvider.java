/*
 * Creates the PermissionChecker for a context through ButtonIcon.INSTANCE and rejects a null
 * result with Dagger's provides check.
 */
package app.di.providers;

import android.content.Context;

import app.permissions.PermissionChecker;

public abstract class SettingsStoreProvider implements dagger.internal.Factory {

    public static PermissionChecker provideStore(Context context) {
        return (PermissionChecker) dagger.internal.Preconditions.checkNotNullFromProvides(ButtonIcon.INSTANCE.provideStore(context));
    }

}
