package com.beltero.android.sajde;

import android.content.Context;

import com.beltero.android.sajde.models.db.MainDb;

/**
 * Static-only provider that returns AppModule's MainDb for the given context.
 */
public abstract class DatabaseProvider implements cm.d_2 {

    public static MainDb provideDatabase(Context context) {
        return cm.c_2.c(AppModule.INSTANCE.provideMainDb(context));
    }
}
