/*
 * Produces a BookCacheDao by handing the main database and a runtime-exception DAO to DataModule's
 * book repository method; a null result throws rather than being injected.
 */
package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltero.android.sajde.models.db.MainDb;

import app.data.dao.BookCacheDao;

public abstract class HistoryRepositoryModule implements dagger.internal.Factory {

    public static BookCacheDao provide(MainDb database, RuntimeExceptionDao bookDao) {
        return (BookCacheDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideBookRepository(database, bookDao));
    }
}
