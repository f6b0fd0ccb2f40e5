/*
 * Supplies the LeastRecentlyUsedCacheEvictor that MediaModule creates, null-checked before the
 * cast. get delegates to provideConfig, so MediaModule is called again on each call.
 */
package com.beltero.android.sajde;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import di.provider.Preconditions;
import di.provider.ScopedProvider;

public final class ConfigProvider implements ScopedProvider {
   public static LeastRecentlyUsedCacheEvictor provideConfig() {
      return (LeastRecentlyUsedCacheEvictor)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createEvictor());
   }

   @Override
   public LeastRecentlyUsedCacheEvictor get() {
      return provideConfig();
   }
}
