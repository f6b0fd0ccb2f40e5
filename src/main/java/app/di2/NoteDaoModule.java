/*
 * Supplies a VerseQueryAlt built by DataModule's text repository method from a runtime-exception
 * DAO, throwing if that method yields null.
 */
package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.VerseQueryAlt;

public abstract class NoteDaoModule implements dagger.internal.Factory {

    public static VerseQueryAlt provide(RuntimeExceptionDao textDao) {
        return (VerseQueryAlt) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideTextRepository(textDao));
    }
}
