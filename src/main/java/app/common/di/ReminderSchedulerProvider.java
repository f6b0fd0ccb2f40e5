package app.common.di;

import android.content.Context;

import com.beltero.android.sajde.common.util.Preferences;

import app.device.DeviceTier;

public abstract class ReminderSchedulerProvider implements cm.d_2 {
    public static DeviceTier provideReminderScheduler(Context context, Preferences preferences) {
        // CommonModule.provideReminderScheduler builds the DeviceTier from the context and
        // Preferences.
        return (DeviceTier) cm.c_2.c(CommonModule.INSTANCE.provideReminderScheduler(context, preferences));
    }
}
