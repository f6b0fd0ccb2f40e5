package com.beltero.android.sajde;

import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.h_2;

public abstract class CacheDataSinkProvider implements cm.d_2 {
  /**
   * Builds the ExoPlayer CacheDataSink for the given cache through MediaModule.createCacheSink.
   */
  public static CacheDataSink provideCacheDataSink(h_2 simpleCache) {
    return (CacheDataSink) cm.c_2.c(MediaModule.INSTANCE.createCacheSink(simpleCache));
  }
}
