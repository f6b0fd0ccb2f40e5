package app.launcher;

import android.content.Context;

import di.provider.c_2;
import di.provider.d_2;

public abstract class PreferencesModule implements d_2 {

    /**
     * Delegates to AppearanceFactory.INSTANCE, then passes the result through c_2.c.
     */
    public static AppearancePreferences providePreferences(Context context) {
        return c_2.c(AppearanceFactory.INSTANCE.createPreferences(context));
    }
}
