package app.launcher;

import android.content.Context;

import di.provider.c_2;
import di.provider.d_2;

public abstract class DatabaseModule implements d_2 {

    /**
     * Builds the icon provider from both arguments, then passes it through c_2.c.
     */
    public static LauncherIconProvider provideDatabase(Context context, AppearancePreferences appearancePreferences) {
        return c_2.c(AppearanceFactory.INSTANCE.createIconProvider(context, appearancePreferences));
    }
}
