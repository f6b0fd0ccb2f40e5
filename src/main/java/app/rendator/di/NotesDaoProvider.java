package app.rendator.di;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

import app.widget.db.StreakDao;

public abstract class NotesDaoProvider implements cm.d_2 {
    public static StreakDao provideDao(RendaTorDatabase database) {
        // The StreakDao comes from the supplied database via DataModule.provideStreakDao.
        return (StreakDao) cm.c_2.c(DataModule.INSTANCE.provideStreakDao(database));
    }
}
