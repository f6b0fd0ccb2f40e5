package com.beltero.android.sajde;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import media.Cache;
import media.RenderersFactory;
import track.Sync;

public abstract class PlayerProvider2 implements ScopedProvider {
   /**
    * Player that MediaModule assembles from the renderers factory, the Sync track selector and the
    * Cache, null-checked before the cast.
    */
   public static ExoPlayer providePlayer(Context context, RenderersFactory factory, Sync trackSelector, Cache evictor) {
      return (ExoPlayer)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createPlayer(context, factory, trackSelector, evictor));
   }
}
