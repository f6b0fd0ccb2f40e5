package app.di.providers;

import android.content.Context;

import app.language.LanguageManager;
import app.permission.contract.PermissionListProvider;
import app.permissions.PermissionChecker2;

public abstract class ServiceProvider implements cm.d_2 {

    /**
     * Only forwards to ServiceComponent.INSTANCE. The result must be a PermissionListProvider, or
     * the cast throws ClassCastException.
     */
    public static PermissionListProvider provideService(Context context, PermissionChecker2 repository, LanguageManager languageManager) {
        return (PermissionListProvider) cm.c_2.c(ServiceComponent.INSTANCE.provideService(context, repository, languageManager));
    }

}
