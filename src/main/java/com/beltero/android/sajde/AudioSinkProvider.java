package com.beltero.android.sajde;

import com.google.android.exoplayer2.audio.a_2;

/**
 * get() delegates to the static method, which is built from MediaModule's media audio attributes.
 */
public final class AudioSinkProvider implements cm.d_2 {

    public static a_2 provideAudioSink() {
        return cm.c_2.c(MediaModule.INSTANCE.createMediaAudioAttributes());
    }

    @Override
    public a_2 get() {
        return provideAudioSink();
    }
}
