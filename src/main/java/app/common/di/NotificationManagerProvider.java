package app.common.di;

import android.content.Context;

public abstract class NotificationManagerProvider implements cm.d_2 {
    public static androidx.core.app.o_2 provideNotificationManager(Context context) {
        // Returns the androidx.core.app.o_2 from CommonModule.provideNotificationManager for this
        // context.
        return (androidx.core.app.o_2) cm.c_2.c(CommonModule.INSTANCE.provideNotificationManager(context));
    }
}
