package com.beltero.android.sajde;

import com.google.android.exoplayer2.audio.a_2;

/**
 * get() delegates to the static method, which is built from MediaModule's media audio attributes.
 */
public final class AudioSinkProvider implements dagger.internal.Factory {

    public static a_2 provideAudioSink() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.createMediaAudioAttributes());
    }

    @Override
    public a_2 get() {
        return provideAudioSink();
    }
}
