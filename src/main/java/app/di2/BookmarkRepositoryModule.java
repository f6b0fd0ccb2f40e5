package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltero.android.sajde.models.db.MainDb;

import app.data.dao.SurahQueryDao;
import app.time.IsoDateFormatter;

public abstract class BookmarkRepositoryModule implements cm.d_2 {

    /**
     * Static, so it can be called without an instance. The cast throws ClassCastException if the
     * result is another type.
     */
    public static SurahQueryDao provide(MainDb database, RuntimeExceptionDao bookmarkDao, IsoDateFormatter isoDateFormatter) {
        return (SurahQueryDao) cm.c_2.c(DataModule.instance.provideSurahRepository(database, bookmarkDao, isoDateFormatter));
    }
}
