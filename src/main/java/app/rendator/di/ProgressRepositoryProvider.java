/*
 * Builds a DuaRepository from a LanguageManager via DataModule.provideLanguageRepository;
 * checkNotNullFromProvides throws if the result is null.
 */
package app.rendator.di;

import app.dua.DuaRepository;
import app.language.LanguageManager;

public abstract class ProgressRepositoryProvider implements dagger.internal.Factory {
    public static DuaRepository provideRepository(LanguageManager preferenceStore) {
        return (DuaRepository) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideLanguageRepository(preferenceStore));
    }
}
