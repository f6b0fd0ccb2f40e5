package app.launcher;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DatabaseModule implements Factory {

    /**
     * Builds the icon provider from both arguments, then passes it through Preconditions.checkNotNullFromProvides.
     */
    public static LauncherIconProvider provideLauncherIconProvider(Context context, AppearancePreferences appearancePreferences) {
        return Preconditions.checkNotNullFromProvides(AppearanceFactory.INSTANCE.createIconProvider(context, appearancePreferences));
    }
}
