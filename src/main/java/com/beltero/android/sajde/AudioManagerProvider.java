package com.beltero.android.sajde;

import android.content.Context;
import android.media.AudioManager;

public abstract class AudioManagerProvider implements cm.d_2 {
  /**
   * Returns the AudioManager built by AppModule.provideAudioManager.
   */
  public static AudioManager getAudioManager(Context context) {
    return (AudioManager) cm.c_2.c(AppModule.INSTANCE.provideAudioManager(context));
  }
}
