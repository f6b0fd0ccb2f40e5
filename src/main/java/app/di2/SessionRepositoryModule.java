package app.di2;

import app.data.dao.SparseIndexDao;
import app.quran.index.QuranIndex;

public abstract class SessionRepositoryModule implements cm.d_2 {

    /**
     * Static, so it is callable without the instance the public constructor allows.
     */
    public static SparseIndexDao provide(QuranIndex quranIndex) {
        return (SparseIndexDao) cm.c_2.c(DataModule.instance.provideQuranInfoRepository(quranIndex));
    }

    public SessionRepositoryModule() {

    }
}
