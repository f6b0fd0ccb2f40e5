package app.rendator.di;

import android.content.Context;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

import app.widget.db.NameDao;

import app.settings.SettingsStore;

import app.storage.LocalDataSource;

public abstract class SettingsRepositoryProvider implements cm.d_2 {
    public static LocalDataSource provideRepository(Context context, NameDao dao, SettingsStore preferences, RendaTorDatabase database) {
        // All four inputs go in this order to DataModule.provideNamesRepository, and the result is
        // cast to LocalDataSource.
        return (LocalDataSource) cm.c_2.c(DataModule.INSTANCE.provideNamesRepository(context, dao, preferences, database));
    }
}
