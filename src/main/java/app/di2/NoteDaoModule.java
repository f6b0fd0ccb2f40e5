package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.VerseQueryAlt;

public abstract class NoteDaoModule implements cm.d_2 {

    /**
     * The cast throws ClassCastException unless the result is a VerseQueryAlt or null.
     */
    public static VerseQueryAlt provide(RuntimeExceptionDao chapterDao) {
        return (VerseQueryAlt) cm.c_2.c(DataModule.instance.provideTextRepository(chapterDao));
    }
}
