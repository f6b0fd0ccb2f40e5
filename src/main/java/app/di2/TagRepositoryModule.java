package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.ChapterDao;

public abstract class TagRepositoryModule implements cm.d_2 {

    /**
     * The cast throws ClassCastException unless the result is a ChapterDao or null.
     */
    public static ChapterDao provide(RuntimeExceptionDao textRepository) {
        return (ChapterDao) cm.c_2.c(DataModule.instance.provideBookmarkRepository(textRepository));
    }
}
