package app.rendator.di;

import app.dua.DuaRepository;
import app.language.LanguageManager;

public abstract class ProgressRepositoryProvider implements cm.d_2 {
    public static DuaRepository provideRepository(LanguageManager preferenceStore) {
        // Yields the DuaRepository that DataModule.provideLanguageRepository builds on the given
        // LanguageManager.
        return (DuaRepository) cm.c_2.c(DataModule.INSTANCE.provideLanguageRepository(preferenceStore));
    }
}
