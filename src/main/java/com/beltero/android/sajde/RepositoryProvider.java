package com.beltero.android.sajde;

import android.content.Context;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import track.SelectionParameters;
import track.Sync;

public abstract class RepositoryProvider implements ScopedProvider {
   /**
    * Sync that MediaModule builds as a track selector from this context and builder, null-checked.
    */
   public static Sync provideRepository(Context context, SelectionParameters.Builder builder) {
      return (Sync)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createTrackSelector(context, builder));
   }
}
