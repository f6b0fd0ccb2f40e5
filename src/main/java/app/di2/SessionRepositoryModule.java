/*
 * Supplies a SparseIndexDao that DataModule's page index repository method builds from the
 * QuranIndex, throwing if that method returns null.
 */
package app.di2;

import app.data.dao.SparseIndexDao;
import app.quran.index.QuranIndex;

public abstract class SessionRepositoryModule implements dagger.internal.Factory {

    public static SparseIndexDao provide(QuranIndex quranIndex) {
        return (SparseIndexDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideQuranPageIndexRepository(quranIndex));
    }

    public SessionRepositoryModule() {

    }
}
