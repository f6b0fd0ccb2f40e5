/*
 * Supplies a SparseCountDao that DataModule's page repository method builds from a
 * runtime-exception DAO, throwing on a null result.
 */
package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.SparseCountDao;

public abstract class SurahRepositoryModule implements dagger.internal.Factory {

    public static SparseCountDao provide(RuntimeExceptionDao pageDao) {
        return (SparseCountDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.providePageRepository(pageDao));
    }
}
