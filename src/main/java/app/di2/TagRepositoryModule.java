/*
 * Supplies a ChapterDao that DataModule's bookmark repository method builds from a
 * runtime-exception DAO, throwing on a null result.
 */
package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.ChapterDao;

public abstract class TagRepositoryModule implements dagger.internal.Factory {

    public static ChapterDao provide(RuntimeExceptionDao bookmarkDao) {
        return (ChapterDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideBookmarkRepository(bookmarkDao));
    }
}
