package com.beltero.android.sajde;

import android.content.Context;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public abstract class RepositoryProvider implements ScopedProvider {
   /**
    * DefaultTrackSelector that MediaModule builds as a track selector from this context and factory, null-checked.
    */
   public static DefaultTrackSelector provideRepository(Context context, ExoTrackSelection.Factory factory) {
      return (DefaultTrackSelector)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createTrackSelector(context, factory));
   }
}
