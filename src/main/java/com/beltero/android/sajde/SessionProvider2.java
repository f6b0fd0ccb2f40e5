package com.beltero.android.sajde;

import app.time.IsoDateFormatter;

/**
 * get() delegates to the static method, which returns AppModule's ISO date formatter.
 */
public final class SessionProvider2 implements cm.d_2 {

    public static IsoDateFormatter provideSession() {
        return cm.c_2.c(AppModule.INSTANCE.provideIsoDateFormatter());
    }

    @Override
    public IsoDateFormatter get() {
        return provideSession();
    }
}
