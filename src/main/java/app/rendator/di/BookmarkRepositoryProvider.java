package app.rendator.di;

import app.widget.db.LeitnerNameDao;

import repository.LeitnerNamesRepository;

import app.storage.LocalDataSource;

public abstract class BookmarkRepositoryProvider implements cm.d_2 {
    public static LeitnerNamesRepository provideRepository(LeitnerNameDao dao, LocalDataSource namesRepository) {
        // The LeitnerNameDao and the LocalDataSource both go unchanged to
        // DataModule.provideLeitnerRepository.
        return (LeitnerNamesRepository) cm.c_2.c(DataModule.INSTANCE.provideLeitnerRepository(dao, namesRepository));
    }
}
