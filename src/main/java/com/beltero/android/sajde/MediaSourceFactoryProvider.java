package com.beltero.android.sajde;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public abstract class MediaSourceFactoryProvider implements ScopedProvider {
   /**
    * Media source factory that MediaModule builds from the data source factory, null-checked
    * before the cast.
    */
   public static ProgressiveMediaSource.Factory provideMediaSourceFactory(DataSource.Factory factory) {
      return (ProgressiveMediaSource.Factory)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createMediaSourceFactory(factory));
   }
}
