/*
 * Provides AppearancePreferences, the type DatabaseModule needs for the launcher icon provider; a
 * null from the factory throws NullPointerException.
 */
package app.launcher;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PreferencesModule implements Factory {

    /**
     * Delegates to AppearanceFactory.INSTANCE, then passes the result through Preconditions.checkNotNullFromProvides.
     */
    public static AppearancePreferences providePreferences(Context context) {
        return Preconditions.checkNotNullFromProvides(AppearanceFactory.INSTANCE.createPreferences(context));
    }
}
