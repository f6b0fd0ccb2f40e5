package com.beltero.android.sajde;

import cq.a_2;

/**
 * Both get() and the static method return the result of AppModule.provideMoshi().
 */
public final class ServiceProvider implements dagger.internal.Factory {

    public static a_2 provideService() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMoshi());
    }

    @Override
    public a_2 get() {
        return provideService();
    }
}
