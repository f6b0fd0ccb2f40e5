/*
 * Combines a runtime-exception DAO with the Arabic text DAO into a PageDao via DataModule's note
 * repository method, throwing if that method returns null.
 */
package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.PageDao;
import app.quran.data.QuranTextDao;

public abstract class ReciterRepositoryModule implements dagger.internal.Factory {

    public static PageDao provide(RuntimeExceptionDao noteDao, QuranTextDao arabicTextDao) {
        return (PageDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideNoteRepository(noteDao, arabicTextDao));
    }
}
