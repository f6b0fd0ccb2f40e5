/*
 * Supplies a SuspendingStore that DataModule's Quran service repository method builds from the
 * Quran service, throwing on a null result.
 */
package app.di2;

import app.data.dao.SuspendingStore;
import app.quran.menu.QuranService;

public abstract class ReadingRepositoryModule implements dagger.internal.Factory {

    public static SuspendingStore provide(QuranService quranApi) {
        return (SuspendingStore) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideQuranServiceRepository(quranApi));
    }
}
