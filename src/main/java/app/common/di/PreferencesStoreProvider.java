package app.common.di;

import com.beltero.android.sajde.common.util.Preferences;

import app.language.LanguageManager;

public abstract class PreferencesStoreProvider implements cm.d_2 {
    public static LanguageManager providePreferenceStore(Preferences preferences) {
        // CommonModule.provideLanguageProvider builds the LanguageManager on the given
        // Preferences.
        return (LanguageManager) cm.c_2.c(CommonModule.INSTANCE.provideLanguageProvider(preferences));
    }
}
