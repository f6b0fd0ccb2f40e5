package com.beltero.android.sajde;

import android.content.Context;

import assetpack.AssetPackManager;
import di.provider.Preconditions;
import di.provider.ScopedProvider;

public abstract class SessionProvider implements ScopedProvider {
   /**
    * AssetPackManager from AppModule's provideAssetPackManager for this context, null-checked before the
    * cast.
    */
   public static AssetPackManager provideSession(Context context) {
      return (AssetPackManager)Preconditions.checkProvidesNotNull(AppModule.INSTANCE.provideAssetPackManager(context));
   }
}
