/*
 * Supplies the ExoPlayer LoadControl that MediaModule creates. get delegates to the static
 * provideCache, so each call asks MediaModule again.
 */
package com.beltero.android.sajde;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import com.google.android.exoplayer2.LoadControl;

public final class CacheProvider implements ScopedProvider {
   public static LoadControl provideCache() {
      return (LoadControl)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createLoadControl());
   }

   @Override
   public LoadControl get() {
      return provideCache();
   }
}
