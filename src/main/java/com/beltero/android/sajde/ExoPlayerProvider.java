package com.beltero.android.sajde;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public abstract class ExoPlayerProvider implements ScopedProvider {
   /**
    * Player that MediaModule assembles from the renderers factory, the DefaultTrackSelector track selector and the
    * LoadControl, null-checked before the cast.
    */
   public static ExoPlayer providePlayer(Context context, DefaultRenderersFactory factory, DefaultTrackSelector trackSelector, LoadControl loadControl) {
      return (ExoPlayer)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createPlayer(context, factory, trackSelector, loadControl));
   }
}
