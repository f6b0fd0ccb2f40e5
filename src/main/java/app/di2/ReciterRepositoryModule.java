package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.PageDao;
import app.quran.data.QuranTextDao;

public abstract class ReciterRepositoryModule implements cm.d_2 {

    /**
     * Both arguments go straight to provideNoteRepository; a non-PageDao result fails the cast.
     */
    public static PageDao provide(RuntimeExceptionDao noteRepository, QuranTextDao arabicTextDao) {
        return (PageDao) cm.c_2.c(DataModule.instance.provideNoteRepository(noteRepository, arabicTextDao));
    }
}
