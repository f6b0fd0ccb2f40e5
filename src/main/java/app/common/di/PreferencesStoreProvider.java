/*
 * Derives a LanguageManager from a Preferences instance via CommonModule.provideLanguageProvider,
 * throwing rather than returning null.
 */
package app.common.di;

import com.beltero.android.sajde.common.util.Preferences;

import app.language.LanguageManager;

public abstract class PreferencesStoreProvider implements dagger.internal.Factory {
    public static LanguageManager providePreferenceStore(Preferences preferences) {
        return (LanguageManager) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideLanguageProvider(preferences));
    }
}
