package com.beltero.android.sajde;

import com.google.android.exoplayer2.audio.a_2;

/**
 * get() delegates to the static method, which is built from MediaModule's notification audio
 * attributes.
 */
public final class RendererProvider implements dagger.internal.Factory {

    public static a_2 provideRenderer() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.createNotificationAudioAttributes());
    }

    @Override
    public a_2 get() {
        return provideRenderer();
    }
}
