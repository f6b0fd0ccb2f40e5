/*
 * Static injection factory: the value CommonModule returns goes through Dagger's
 * checkNotNullFromProvides, so a null result raises a NullPointerException instead of reaching
 * callers.
 */
package app.common.di;

import android.content.Context;

public abstract class NotificationManagerProvider implements dagger.internal.Factory {
    public static androidx.core.app.NotificationManagerCompat provideNotificationManager(Context context) {
        // Returns the androidx.core.app.NotificationManagerCompat from CommonModule.provideNotificationManager for this
        // context.
        return (androidx.core.app.NotificationManagerCompat) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideNotificationManager(context));
    }
}
