/*
 * Plays one short tap sound through a SoundPool limited to a single stream and shared as a lazily
 * created singleton. load starts decoding the raw sound asynchronously. play does nothing until
 * the load listener reports success, so calls made before loading finishes are dropped silently.
 * release tears down the shared instance's pool and clears the singleton, so the next getInstance
 * builds a new one.
 */
package com.beltero.android.sajde;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.SoundPool;

import logging.Logger;

public class SoundPlayer {
   private static SoundPlayer instance;
   int soundId;
   SoundPool soundPool;
   private boolean loaded = false;

   public SoundPlayer() {
      // One stream at a time.
      this.soundPool = (new SoundPool.Builder()).setMaxStreams(1).setAudioAttributes((new AudioAttributes.Builder()).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build()).build();
      this.soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
         onLoadComplete(soundPool, sampleId, status);
      });
   }

   public static synchronized SoundPlayer getInstance() {
      if(instance == null) {
         instance = new SoundPlayer();
      }

      return instance;
   }

   private boolean isLoaded() {
      return loaded;
   }

   private void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
      // A status of 0 means the sample loaded. On any other status, loaded stays false and play
      // stays silent.
      if(status == 0) {
         loaded = true;
      }

   }

   public void load(Context context) {
      try {
         this.soundId = this.soundPool.load(context, R.raw.tap_mellow, 1);
      } catch (Resources.NotFoundException exception) {
         Logger.logException(exception);
      }

   }

   public void play() {
      if(isLoaded()) {
         this.soundPool.play(this.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
      }

   }

   public void release() {
      getInstance().loaded = false;
      getInstance().soundPool.release();
      getInstance().soundPool = null;
      instance = null;
   }
}
