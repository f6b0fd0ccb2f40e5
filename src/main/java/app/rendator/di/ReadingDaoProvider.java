package app.rendator.di;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

import app.widget.db.NameDao;

public abstract class ReadingDaoProvider implements cm.d_2 {
    public static NameDao provideDao(RendaTorDatabase database) {
        // The NameDao comes from the supplied database via DataModule.provideNameDao.
        return (NameDao) cm.c_2.c(DataModule.INSTANCE.provideNameDao(database));
    }
}
