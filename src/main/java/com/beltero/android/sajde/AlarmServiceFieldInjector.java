/*
 * Static setters that assign collaborators straight into fields of an AlarmService instance, one
 * field per method. Each call overwrites whatever the field held and checks nothing, so calls may
 * come in any order and the last value set wins.
 */
package com.beltero.android.sajde;

import android.media.AudioManager;

import com.beltero.android.sajde.common.util.Preferences;
import com.beltero.android.sajde.models.DaltaraProvider;

import player.AudioFocusPlayer;
import app.vibration.VibratorHelper;

public abstract class AlarmServiceFieldInjector {
   public static void setDaltaraProvider(AlarmService instance, DaltaraProvider daltaraProvider) {
      instance.daltaraProvider = daltaraProvider;
   }

   public static void setAudioManager(AlarmService instance, AudioManager audioManager) {
      instance.audioManager = audioManager;
   }

   public static void setPlayer(AlarmService instance, AudioFocusPlayer player) {
      instance.player = player;
   }

   public static void setPreferences(AlarmService instance, Preferences preferences) {
      instance.preferences = preferences;
   }

   public static void setVibrator(AlarmService instance, VibratorHelper vibrator) {
      instance.vibrator = vibrator;
   }
}
