/*
 * Builds a SurahQueryDao by passing the main database, a runtime-exception DAO and an ISO date
 * formatter to DataModule's surah repository method; a null result throws.
 */
package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltero.android.sajde.models.db.MainDb;

import app.data.dao.SurahQueryDao;
import app.time.IsoDateFormatter;

public abstract class BookmarkRepositoryModule implements dagger.internal.Factory {

    public static SurahQueryDao provide(MainDb database, RuntimeExceptionDao bookmarkDao, IsoDateFormatter isoDateFormatter) {
        return (SurahQueryDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideSurahRepository(database, bookmarkDao, isoDateFormatter));
    }
}
