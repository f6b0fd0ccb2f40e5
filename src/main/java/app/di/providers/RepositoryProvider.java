package app.di.providers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import app.permissions.PermissionChecker;
import app.permissions.PermissionRepository;
import app.permissions.PermissionTypes;

public abstract class RepositoryProvider implements dagger.internal.Factory {

    /**
     * Only passes its arguments through to ButtonIcon.INSTANCE. The result must be a
     * PermissionRepository, or the cast throws ClassCastException.
     */
    public static PermissionRepository provideRepository(Context context, PermissionTypes config, PermissionChecker store, NotificationManagerCompat notificationManagerCompat, SharedPreferences sharedPreferences) {
        return (PermissionRepository) dagger.internal.Preconditions.checkNotNullFromProvides(ButtonIcon.INSTANCE.provideRepository(context, config, store, notificationManagerCompat, sharedPreferences));
    }

}
