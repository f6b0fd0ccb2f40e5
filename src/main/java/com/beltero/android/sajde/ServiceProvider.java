package com.beltero.android.sajde;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Both get() and the static method return the result of AppModule.provideGsonConverterFactory().
 */
public final class ServiceProvider implements dagger.internal.Factory {

    public static GsonConverterFactory provideService() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGsonConverterFactory());
    }

    @Override
    public GsonConverterFactory get() {
        return provideService();
    }
}
