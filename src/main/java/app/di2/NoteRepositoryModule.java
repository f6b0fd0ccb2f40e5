package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.SurahDao;
import app.quran.data.QuranTextDao;

public abstract class NoteRepositoryModule implements cm.d_2 {

    /**
     * Both arguments go straight to provideFavoriteRepository; a non-SurahDao result fails the
     * cast.
     */
    public static SurahDao provide(RuntimeExceptionDao noteDao, QuranTextDao arabicTextDao) {
        return (SurahDao) cm.c_2.c(DataModule.instance.provideFavoriteRepository(noteDao, arabicTextDao));
    }
}
