/*
 * Returns the MainDb that AppModule.provideMainDb builds for the given Context, and throws through
 * Dagger's null check when it is null.
 */
package com.beltero.android.sajde;

import android.content.Context;

import com.beltero.android.sajde.models.db.MainDb;

public abstract class DatabaseProvider implements dagger.internal.Factory {

    public static MainDb provideDatabase(Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMainDb(context));
    }
}
