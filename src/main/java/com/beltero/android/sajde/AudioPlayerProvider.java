package com.beltero.android.sajde;

import android.media.AudioManager;

import com.google.android.exoplayer2.audio.a_2;
import com.google.android.exoplayer2.ExoPlayer;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import player.AudioFocusPlayer;
import source.PlaybackSource;

public abstract class AudioPlayerProvider implements ScopedProvider {
   /**
    * All three attribute arguments share one type, so swapping alarm, notification and default
    * still compiles. Keep this order.
    */
   public static AudioFocusPlayer provideAudioPlayer(ExoPlayer player, PlaybackSource.Factory mediaSourceFactory, AudioManager audioManager, a_2 alarmAudioAttributes, a_2 notificationAudioAttributes, a_2 defaultAudioAttributes) {
      return (AudioFocusPlayer)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createPlayerController(player, mediaSourceFactory, audioManager, alarmAudioAttributes, notificationAudioAttributes, defaultAudioAttributes));
   }
}
