/*
 * Combines a runtime-exception DAO and the Arabic text DAO into a SurahDao through DataModule's
 * favorite repository method; Dagger's check throws on a null result.
 */
package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.SurahDao;
import app.quran.data.QuranTextDao;

public abstract class NoteRepositoryModule implements dagger.internal.Factory {

    public static SurahDao provide(RuntimeExceptionDao favoriteDao, QuranTextDao arabicTextDao) {
        return (SurahDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideFavoriteRepository(favoriteDao, arabicTextDao));
    }
}
