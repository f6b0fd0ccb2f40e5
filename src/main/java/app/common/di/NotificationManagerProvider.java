package app.common.di;

import android.content.Context;

public abstract class NotificationManagerProvider implements dagger.internal.Factory {
    public static androidx.core.app.o_2 provideNotificationManager(Context context) {
        // Returns the androidx.core.app.o_2 from CommonModule.provideNotificationManager for this
        // context.
        return (androidx.core.app.o_2) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideNotificationManager(context));
    }
}
