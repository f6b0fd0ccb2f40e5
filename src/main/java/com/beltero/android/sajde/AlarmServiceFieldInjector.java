package com.beltero.android.sajde;

import android.media.AudioManager;

import com.beltero.android.sajde.common.util.Preferences;
import com.beltero.android.sajde.models.DaltaraProvider;

import player.AudioFocusPlayer;
import app.vibration.VibratorHelper;

/**
 * Static setters that fill AlarmService fields one at a time. Each call overwrites the previous
 * value.
 */
public abstract class AlarmServiceFieldInjector {
   public static void setDaltaraProvider(AlarmService instance, DaltaraProvider models) {
      instance.daltaraProvider = models;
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

   /**
    * Fills vibrator, whatever the parameter is called.
    */
   public static void setCallback(AlarmService instance, VibratorHelper callback) {
      instance.vibrator = callback;
   }
}
