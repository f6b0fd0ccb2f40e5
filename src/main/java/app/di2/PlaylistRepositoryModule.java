/*
 * Supplies a JuzDao that DataModule's juz repository method builds from a runtime-exception DAO;
 * null results throw.
 */
package app.di2;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.data.dao.JuzDao;

public abstract class PlaylistRepositoryModule implements dagger.internal.Factory {

    public static JuzDao provide(RuntimeExceptionDao juzDao) {
        return (JuzDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideJuzRepository(juzDao));
    }
}
