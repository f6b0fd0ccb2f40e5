/*
 * Supplies ExoPlayer AudioAttributes built by MediaModule.createAlarmAudioAttributes. get() calls
 * the static method, and Dagger's checkNotNullFromProvides throws if that result is null.
 */
package com.beltero.android.sajde;

import com.google.android.exoplayer2.audio.AudioAttributes;

public final class AudioProcessorProvider implements dagger.internal.Factory {

    public static AudioAttributes provideAudioProcessor() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.createAlarmAudioAttributes());
    }

    @Override
    public AudioAttributes get() {
        return provideAudioProcessor();
    }
}
