package app.launcher;

import android.content.Context;

import di.provider.c_2;
import di.provider.d_2;

import app.dua.WidgetBackgrounds;

public abstract class ReminderModule implements d_2 {

    /**
     * Returns what AppearanceFactory.INSTANCE builds from context, passed through c_2.c.
     */
    public static WidgetBackgrounds provideReminder(Context context) {
        return c_2.c(AppearanceFactory.INSTANCE.createBillingManager(context));
    }
}
