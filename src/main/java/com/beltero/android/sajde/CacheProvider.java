package com.beltero.android.sajde;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import media.Cache;

public final class CacheProvider implements ScopedProvider {
   public static Cache provideCache() {
      return (Cache)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createLoadControl());
   }

   /**
    * Delegates to provideCache, so both return MediaModule's load control, null-checked.
    */
   @Override
   public Cache get() {
      return provideCache();
   }
}
