package app.rendator.di;

import app.widget.db.NameDao;
import app.widget.db.WidgetDao;

import app.dua.ItemSource;

public abstract class HistoryRepositoryProvider implements cm.d_2 {
    public static ItemSource provideRepository(WidgetDao dao, NameDao namesRepository) {
        // The WidgetDao and the NameDao both go to DataModule.provideWidgetRepository, and the
        // result is typed ItemSource.
        return (ItemSource) cm.c_2.c(DataModule.INSTANCE.provideWidgetRepository(dao, namesRepository));
    }
}
