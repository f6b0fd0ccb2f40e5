package com.beltero.android.sajde;

import android.content.Context;

import app.device.DeviceTier;

import com.beltero.android.sajde.common.util.CoroutineScopeHolder;

/**
 * Returns the AppInitializer from AppModule.provideAppInitializer, passing the context, scope
 * holder and device tier through unchanged.
 */
public abstract class CacheKeyProvider implements dagger.internal.Factory {

    public static AppInitializer provideDataSource(
            Context context,
            CoroutineScopeHolder coroutineScopeHolder,
            DeviceTier deviceTier
    ){
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppInitializer(
                context,
                coroutineScopeHolder,
                deviceTier
        ));
    }
}
