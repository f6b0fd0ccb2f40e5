/*
 * Turns the Quran service into a SuspendingKeyLookup through DataModule's remote repository
 * method, throwing if that method returns null.
 */
package app.di2;

import app.data.dao.SuspendingKeyLookup;
import app.quran.menu.QuranService;

public abstract class FavoriteRepositoryModule implements dagger.internal.Factory {

    public static SuspendingKeyLookup provide(QuranService quranApi) {
        return (SuspendingKeyLookup) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideQuranRemoteRepository(quranApi));
    }
}
