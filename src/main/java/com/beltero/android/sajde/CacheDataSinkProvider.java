package com.beltero.android.sajde;

import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.h_2;

public abstract class CacheDataSinkProvider implements dagger.internal.Factory {
  /**
   * Builds the ExoPlayer CacheDataSink for the given cache through MediaModule.createCacheSink.
   */
  public static CacheDataSink provideCacheDataSink(h_2 simpleCache) {
    return (CacheDataSink) dagger.internal.Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.createCacheSink(simpleCache));
  }
}
