/*
 * Combines a LeitnerNameDao and a LocalDataSource into a LeitnerNamesRepository through
 * DataModule.provideLeitnerRepository; the result must be non-null or Dagger's precondition check
 * throws.
 */
package app.rendator.di;

import app.widget.db.LeitnerNameDao;

import repository.LeitnerNamesRepository;

import app.storage.LocalDataSource;

public abstract class BookmarkRepositoryProvider implements dagger.internal.Factory {
    public static LeitnerNamesRepository provideRepository(LeitnerNameDao dao, LocalDataSource namesRepository) {
        return (LeitnerNamesRepository) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideLeitnerRepository(dao, namesRepository));
    }
}
