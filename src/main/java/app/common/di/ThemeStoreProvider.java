package app.common.di;

import android.content.Context;

import app.storage2.CytedorStorage;

public abstract class ThemeStoreProvider implements cm.d_2 {
    public static CytedorStorage provideThemeStore(Context context) {
        // Yields the CytedorStorage from CommonModule.provideFileLoader for the given context.
        return (CytedorStorage) cm.c_2.c(CommonModule.INSTANCE.provideFileLoader(context));
    }
}
