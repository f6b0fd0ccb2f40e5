package com.beltero.android.sajde;

import config.Config;
import di.provider.Preconditions;
import di.provider.ScopedProvider;

public final class ConfigProvider implements ScopedProvider {
   public static Config provideConfig() {
      return (Config)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createEvictor());
   }

   /**
    * Delegates to provideConfig, so both paths return MediaModule's evictor, null-checked.
    */
   @Override
   public Config get() {
      return provideConfig();
   }
}
