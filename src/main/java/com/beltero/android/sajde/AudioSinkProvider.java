/*
 * Supplies ExoPlayer AudioAttributes from MediaModule.createMediaAudioAttributes. get() delegates
 * to the static method, which throws through checkNotNullFromProvides when the module returns
 * null.
 */
package com.beltero.android.sajde;

import com.google.android.exoplayer2.audio.AudioAttributes;

public final class AudioSinkProvider implements dagger.internal.Factory {

    public static AudioAttributes provideAudioSink() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.createMediaAudioAttributes());
    }

    @Override
    public AudioAttributes get() {
        return provideAudioSink();
    }
}
