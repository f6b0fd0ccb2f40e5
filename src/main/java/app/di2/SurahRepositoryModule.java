package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.SparseCountDao;

public abstract class SurahRepositoryModule implements cm.d_2 {

    /**
     * The cast throws ClassCastException unless the result is a SparseCountDao or null.
     */
    public static SparseCountDao provide(RuntimeExceptionDao pageRepository) {
        return (SparseCountDao) cm.c_2.c(DataModule.instance.providePageRepository(pageRepository));
    }
}
