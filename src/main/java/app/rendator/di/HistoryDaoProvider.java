/*
 * Obtains a WidgetDao from a RendaTorDatabase through DataModule.provideWidgetDao, throwing
 * instead of returning null.
 */
package app.rendator.di;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

import app.widget.db.WidgetDao;

public abstract class HistoryDaoProvider implements dagger.internal.Factory {
    public static WidgetDao provideDao(RendaTorDatabase database) {
        return (WidgetDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideWidgetDao(database));
    }
}
