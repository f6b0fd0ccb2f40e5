/*
 * Defines a closed set of audio playback states, so a `when` over them can be exhaustive; some
 * states carry progress, duration, an error message or the downloaded item.
 */
package app.audio

import app.dhikr2.DhikrItem

sealed class PlaybackState {
    object Idle : PlaybackState()
    object Stopped : PlaybackState()
    data class Downloading(val progress: Int) : PlaybackState()
    data class PlayPauseChanged(val isPlaying: Boolean) : PlaybackState()
    data class Playing(val progress: Long, val duration: Long) : PlaybackState()
    data class Error(val message: String) : PlaybackState()
    data class DownloadCompleted(val item: DhikrItem) : PlaybackState()
}
