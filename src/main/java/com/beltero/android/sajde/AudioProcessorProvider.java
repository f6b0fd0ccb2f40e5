package com.beltero.android.sajde;

import com.google.android.exoplayer2.audio.a_2;

/**
 * get() delegates to the static method, which is built from MediaModule's alarm audio attributes.
 */
public final class AudioProcessorProvider implements dagger.internal.Factory {

    public static a_2 provideAudioProcessor() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.createAlarmAudioAttributes());
    }

    @Override
    public a_2 get() {
        return provideAudioProcessor();
    }
}
