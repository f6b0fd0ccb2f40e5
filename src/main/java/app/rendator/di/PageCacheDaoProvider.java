package app.rendator.di;

import android.content.Context;

import app.settings.SettingsStore;

public abstract class PageCacheDaoProvider implements cm.d_2 {
    public static SettingsStore provideDao(Context context) {
        // Yields the SettingsStore from DataModule.provideRendaTorPreferences for the given
        // context.
        return (SettingsStore) cm.c_2.c(DataModule.INSTANCE.provideRendaTorPreferences(context));
    }
}
