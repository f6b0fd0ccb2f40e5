package com.beltero.android.sajde;

import android.content.Context;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import storage.Storage;

public abstract class StorageProvider implements ScopedProvider {
   /**
    * Storage that MediaModule builds as its HTTP data source factory, null-checked.
    */
   public static Storage provideStorage(Context context) {
      return (Storage)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createHttpDataSourceFactory(context));
   }
}
