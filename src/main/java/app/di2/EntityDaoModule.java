/*
 * Obtains a runtime-exception DAO for the main database from DataModule's text DAO method;
 * Dagger's null check throws on null.
 */
package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltero.android.sajde.models.db.MainDb;

public abstract class EntityDaoModule implements dagger.internal.Factory {

    public static RuntimeExceptionDao provide(MainDb database) {
        return (RuntimeExceptionDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideTextDao(database));
    }
}
