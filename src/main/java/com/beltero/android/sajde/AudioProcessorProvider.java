package com.beltero.android.sajde;

import com.google.android.exoplayer2.audio.a_2;

/**
 * get() delegates to the static method, which is built from MediaModule's alarm audio attributes.
 */
public final class AudioProcessorProvider implements cm.d_2 {

    public static a_2 provideAudioProcessor() {
        return cm.c_2.c(MediaModule.INSTANCE.createAlarmAudioAttributes());
    }

    @Override
    public a_2 get() {
        return provideAudioProcessor();
    }
}
