/*
 * Static provision of the media SimpleCache: MediaModule opens it from the given context, evictor
 * and database provider, and checkNotNullFromProvides rejects a null result.
 */
package com.beltero.android.sajde;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;

import com.google.android.exoplayer2.database.DatabaseProvider;

/**
 * Creates the media cache through MediaModule from the given context, evictor and database
 * provider.
 */
public abstract class SimpleCacheProvider implements dagger.internal.Factory {

    public static SimpleCache provideCache(
            Context context,
            LeastRecentlyUsedCacheEvictor evictor,
            DatabaseProvider databaseProvider
    ) {
        // Throws rather than handing a null cache to its users.
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                MediaModule.INSTANCE.createSimpleCache(context, evictor, databaseProvider));
    }
}
