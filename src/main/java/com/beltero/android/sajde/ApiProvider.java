/*
 * Supplies the ExoPlayer renderers factory that MediaModule builds for a context, passed through
 * Preconditions.checkProvidesNotNull before it is cast to DefaultRenderersFactory.
 */
package com.beltero.android.sajde;

import android.content.Context;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import com.google.android.exoplayer2.DefaultRenderersFactory;

public abstract class ApiProvider implements ScopedProvider {
   public static DefaultRenderersFactory provideApi(Context context) {
      return (DefaultRenderersFactory)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createRenderersFactory(context));
   }
}
