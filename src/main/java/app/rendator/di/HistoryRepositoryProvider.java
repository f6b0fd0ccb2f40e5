/*
 * Creates an ItemSource from a WidgetDao and a NameDao via DataModule.provideWidgetRepository,
 * throwing if that call returns null.
 */
package app.rendator.di;

import app.widget.db.NameDao;
import app.widget.db.WidgetDao;

import app.dua.ItemSource;

public abstract class HistoryRepositoryProvider implements dagger.internal.Factory {
    public static ItemSource provideRepository(WidgetDao dao, NameDao namesRepository) {
        return (ItemSource) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideWidgetRepository(dao, namesRepository));
    }
}
