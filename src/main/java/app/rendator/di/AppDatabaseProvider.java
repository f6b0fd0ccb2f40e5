package app.rendator.di;

import android.content.Context;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

public abstract class AppDatabaseProvider implements dagger.internal.Factory {
    public static RendaTorDatabase provideDatabase(Context context) {
        // The cast throws at runtime if provideDatabase stops returning an RendaTorDatabase.
        return (RendaTorDatabase) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideDatabase(context));
    }
}
