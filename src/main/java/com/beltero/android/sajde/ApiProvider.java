package com.beltero.android.sajde;

import android.content.Context;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import media.RenderersFactory;

public abstract class ApiProvider implements ScopedProvider {
   /**
    * Renderers factory that MediaModule builds for this context, null-checked before the cast.
    */
   public static RenderersFactory provideApi(Context context) {
      return (RenderersFactory)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createRenderersFactory(context));
   }
}
