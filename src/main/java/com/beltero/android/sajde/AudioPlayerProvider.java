/*
 * Builds the AudioFocusPlayer that MediaModule assembles from an ExoPlayer, a progressive media
 * source factory, the AudioManager and three AudioAttributes sets for alarm, notification and
 * default playback. The result passes through Preconditions.checkProvidesNotNull before the cast.
 */
package com.beltero.android.sajde;

import android.media.AudioManager;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ExoPlayer;

import di.provider.Preconditions;
import di.provider.ScopedProvider;
import player.AudioFocusPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public abstract class AudioPlayerProvider implements ScopedProvider {
   public static AudioFocusPlayer provideAudioPlayer(ExoPlayer player, ProgressiveMediaSource.Factory mediaSourceFactory, AudioManager audioManager, AudioAttributes alarmAudioAttributes, AudioAttributes notificationAudioAttributes, AudioAttributes defaultAudioAttributes) {
      return (AudioFocusPlayer)Preconditions.checkProvidesNotNull(MediaModule.INSTANCE.createPlayerController(player, mediaSourceFactory, audioManager, alarmAudioAttributes, notificationAudioAttributes, defaultAudioAttributes));
   }
}
