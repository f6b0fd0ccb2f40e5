/*
 * Static provider that returns AppModule's AudioManager for a context, with Dagger's non-null
 * check on the result.
 */
package com.beltero.android.sajde;

import android.content.Context;
import android.media.AudioManager;

public abstract class AudioManagerProvider implements dagger.internal.Factory {
  public static AudioManager getAudioManager(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAudioManager(context));
  }
}
