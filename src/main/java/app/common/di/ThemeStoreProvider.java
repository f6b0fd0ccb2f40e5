package app.common.di;

import android.content.Context;

import app.storage2.CytedorStorage;

public abstract class ThemeStoreProvider implements dagger.internal.Factory {
    public static CytedorStorage provideThemeStore(Context context) {
        // Yields the CytedorStorage from CommonModule.provideFileLoader for the given context.
        return (CytedorStorage) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideFileLoader(context));
    }
}
