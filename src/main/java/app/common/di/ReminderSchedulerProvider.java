/*
 * Produces a DeviceTier from a Context and Preferences by calling
 * CommonModule.provideReminderScheduler; checkNotNullFromProvides throws if that call yields null.
 */
package app.common.di;

import android.content.Context;

import com.beltero.android.sajde.common.util.Preferences;

import app.device.DeviceTier;

public abstract class ReminderSchedulerProvider implements dagger.internal.Factory {
    public static DeviceTier provideReminderScheduler(Context context, Preferences preferences) {
        return (DeviceTier) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideReminderScheduler(context, preferences));
    }
}
