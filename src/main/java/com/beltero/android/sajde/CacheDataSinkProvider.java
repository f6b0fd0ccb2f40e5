/*
 * Static factory that wraps MediaModule's CacheDataSink over the given SimpleCache, with Dagger's
 * non-null check applied to the result.
 */
package com.beltero.android.sajde;

import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public abstract class CacheDataSinkProvider implements dagger.internal.Factory {
  public static CacheDataSink provideCacheDataSink(SimpleCache simpleCache) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.createCacheSink(simpleCache));
  }
}
