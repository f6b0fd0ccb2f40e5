package com.beltero.android.sajde.start

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The host's sound output. Robolectric's AudioTrack counts each written byte as played at once, so a player runs
 * through a file as fast as it writes it and reports positions past the end. This one plays at the track's sample
 * rate on the looper clock (SystemClock, which `wait` steps and idleFor advance): the playback head moves on by the
 * time spent playing, never past what was written. Nothing is heard.
 */
@Implements(AudioTrack::class)
class ClockedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var frames = 0L
    private var lastMs = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING && lastMs >= 0) frames += (now - lastMs) * track.sampleRate / 1000
        lastMs = now
        frames = minOf(frames, super.getPlaybackHeadPosition().toLong())
        return frames.toInt()
    }

    @Implementation
    override fun play() {
        getPlaybackHeadPosition()
        super.play()
    }

    @Implementation
    protected fun pause() {
        getPlaybackHeadPosition()
        Shadow.directlyOn<Any?, AudioTrack>(track, AudioTrack::class.java, "pause")
    }
}
