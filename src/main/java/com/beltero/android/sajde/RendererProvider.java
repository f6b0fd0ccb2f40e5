/*
 * Supplies ExoPlayer AudioAttributes from MediaModule.createNotificationAudioAttributes. get()
 * delegates to the static method, which throws if the module returns null.
 */
package com.beltero.android.sajde;

import com.google.android.exoplayer2.audio.AudioAttributes;

public final class RendererProvider implements dagger.internal.Factory {

    public static AudioAttributes provideRenderer() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.createNotificationAudioAttributes());
    }

    @Override
    public AudioAttributes get() {
        return provideRenderer();
    }
}
