package app.rendator.di;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

import app.widget.db.WidgetDao;

public abstract class HistoryDaoProvider implements cm.d_2 {
    public static WidgetDao provideDao(RendaTorDatabase database) {
        // The WidgetDao comes from the supplied database via DataModule.provideWidgetDao.
        return (WidgetDao) cm.c_2.c(DataModule.INSTANCE.provideWidgetDao(database));
    }
}
