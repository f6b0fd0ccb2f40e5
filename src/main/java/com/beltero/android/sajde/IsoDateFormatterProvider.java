/*
 * Supplies the IsoDateFormatter from AppModule.provideIsoDateFormatter. Both get() and the static
 * method return it after Dagger's not-null check.
 */
package com.beltero.android.sajde;

import app.time.IsoDateFormatter;

public final class IsoDateFormatterProvider implements dagger.internal.Factory {

    public static IsoDateFormatter provideSession() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideIsoDateFormatter());
    }

    @Override
    public IsoDateFormatter get() {
        return provideSession();
    }
}
