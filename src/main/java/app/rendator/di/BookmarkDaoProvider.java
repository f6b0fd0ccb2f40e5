package app.rendator.di;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

import app.widget.db.LeitnerNameDao;

public abstract class BookmarkDaoProvider implements cm.d_2 {
    public static LeitnerNameDao provideDao(RendaTorDatabase database) {
        // The LeitnerNameDao comes from the supplied database via
        // DataModule.provideLeitnerNameDao.
        return (LeitnerNameDao) cm.c_2.c(DataModule.INSTANCE.provideLeitnerNameDao(database));
    }
}
