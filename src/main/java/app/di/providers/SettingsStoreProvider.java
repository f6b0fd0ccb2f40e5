package app.di.providers;

import android.content.Context;

import app.permissions.PermissionChecker;

public abstract class SettingsStoreProvider implements cm.d_2 {

    /**
     * Static so callers get the store without an instance. A non-PermissionChecker value here
     * fails the cast.
     */
    public static PermissionChecker provideStore(Context context) {
        return (PermissionChecker) cm.c_2.c(ButtonIcon.INSTANCE.provideStore(context));
    }

}
