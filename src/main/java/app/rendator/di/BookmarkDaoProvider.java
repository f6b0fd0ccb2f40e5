/*
 * Extracts a LeitnerNameDao from a RendaTorDatabase via DataModule.provideLeitnerNameDao; a null
 * DAO makes checkNotNullFromProvides throw.
 */
package app.rendator.di;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

import app.widget.db.LeitnerNameDao;

public abstract class BookmarkDaoProvider implements dagger.internal.Factory {
    public static LeitnerNameDao provideDao(RendaTorDatabase database) {
        return (LeitnerNameDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideLeitnerNameDao(database));
    }
}
