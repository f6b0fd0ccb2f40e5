/*
 * Obtains a NameDao from a RendaTorDatabase through DataModule.provideNameDao, throwing if that
 * call returns null.
 */
package app.rendator.di;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

import app.widget.db.NameDao;

public abstract class ReadingDaoProvider implements dagger.internal.Factory {
    public static NameDao provideDao(RendaTorDatabase database) {
        return (NameDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideNameDao(database));
    }
}
