/*
 * Static injection factory taking only a Context. Its value goes through Dagger's
 * checkNotNullFromProvides, so a null from DataModule throws a NullPointerException before the
 * cast.
 */
package app.rendator.di;

import android.content.Context;

import app.settings.SettingsStore;

public abstract class PageCacheDaoProvider implements dagger.internal.Factory {
    public static SettingsStore provideDao(Context context) {
        // Yields the SettingsStore from DataModule.provideRendaTorPreferences for the given
        // context.
        return (SettingsStore) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideRendaTorPreferences(context));
    }
}
