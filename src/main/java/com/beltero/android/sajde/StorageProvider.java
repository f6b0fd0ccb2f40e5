package com.beltero.android.sajde;

import android.content.Context;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public abstract class StorageProvider implements ScopedProvider {
   /**
    * HttpDataSource.Factory that MediaModule builds as its HTTP data source factory, null-checked.
    */
   public static HttpDataSource.Factory provideStorage(Context context) {
      return (HttpDataSource.Factory)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createHttpDataSourceFactory(context));
   }
}
