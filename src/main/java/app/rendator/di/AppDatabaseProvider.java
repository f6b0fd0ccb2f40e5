package app.rendator.di;

import android.content.Context;

import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase;

public abstract class AppDatabaseProvider implements cm.d_2 {
    public static RendaTorDatabase provideDatabase(Context context) {
        // The cast throws at runtime if provideDatabase stops returning an RendaTorDatabase.
        return (RendaTorDatabase) cm.c_2.c(DataModule.INSTANCE.provideDatabase(context));
    }
}
