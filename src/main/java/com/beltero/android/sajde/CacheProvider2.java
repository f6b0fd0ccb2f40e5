package com.beltero.android.sajde;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.h_2;

import ma.j_2;

import y8.a_2;

/**
 * Creates the media cache through MediaModule from the given context, evictor and database
 * provider.
 */
public abstract class CacheProvider2 implements dagger.internal.Factory {

    public static h_2 provideCache(
            Context context,
            j_2 evictor,
            a_2 databaseProvider
    ) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                MediaModule.INSTANCE.createSimpleCache(context, evictor, databaseProvider));
    }
}
