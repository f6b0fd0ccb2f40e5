package com.beltero.android.sajde;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import source.PlaybackSource;
import storage.StorageConfig;

public abstract class MediaSourceFactoryProvider implements ScopedProvider {
   /**
    * Media source factory that MediaModule builds from the storage config builder, null-checked
    * before the cast.
    */
   public static PlaybackSource.Factory provideMediaSourceFactory(StorageConfig.Builder builder) {
      return (PlaybackSource.Factory)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createMediaSourceFactory(builder));
   }
}
