/*
 * Assembles a LocalDataSource by forwarding a Context, NameDao, SettingsStore and
 * RendaTorDatabase, in that order, to DataModule.provideNamesRepository. Dagger's
 * checkNotNullFromProvides throws a NullPointerException if the result is null.
 */
package app.rendator.di;

import android.content.Context;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

import app.widget.db.NameDao;

import app.settings.SettingsStore;

import app.storage.LocalDataSource;

public abstract class SettingsRepositoryProvider implements dagger.internal.Factory {
    public static LocalDataSource provideRepository(Context context, NameDao dao, SettingsStore preferences, RendaTorDatabase database) {
        return (LocalDataSource) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideNamesRepository(context, dao, preferences, database));
    }
}
