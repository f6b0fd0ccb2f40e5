package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltero.android.sajde.models.db.MainDb;

public abstract class EntityDaoModule implements cm.d_2 {

    /**
     * The cast throws ClassCastException unless the result is a RuntimeExceptionDao or null.
     */
    public static RuntimeExceptionDao provide(MainDb database) {
        return (RuntimeExceptionDao) cm.c_2.c(DataModule.instance.provideTextDao(database));
    }
}
