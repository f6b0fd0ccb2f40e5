/*
 * Plays the bundled dua audio and exposes its state as flows. startPlayback registers listeners on
 * the player before starting the asset, and the position listener turns each tick into a segment
 * index from audioTimeCodeProvider.levels and a progress percentage. On completion the player is
 * rewound and its state reset, and release detaches every listener.
 */
package adhan.ui.sheet

import android.net.Uri
import androidx.lifecycle.ViewModel
import app.battery.levels.AdhanTextRepository
import app.battery.levels.BatteryLevels
import com.beltero.android.sajde.common.util.Preferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import player.AudioFocusPlayer

class DuaAfterAdhanViewModel(
    private val duaPlayer: AudioFocusPlayer,
    private val audioTimeCodeProvider: BatteryLevels,
    private val adhanTextRepository: AdhanTextRepository,
    private val preferences: Preferences
) : ViewModel() {

    private val playbackState = MutableStateFlow<Selection>(Selection.All.INSTANCE)
    val playbackStateFlow = playbackState.asStateFlow()

    private val isCompleted = MutableStateFlow(false)
    val isCompletedFlow = isCompleted.asStateFlow()

    private val progress = MutableStateFlow(0)
    val progressFlow = progress.asStateFlow()

    val texts get() = adhanTextRepository.texts

    // Index of the last time code (in seconds) that is not after the given position
    private fun indexForTime(currentPosition: Float): Int {
        val timecodes = audioTimeCodeProvider.levels
        var newIndex = -1
        // Walks the list from the end, so the first hit is the latest time code not past the
        // position. With levels 0, 5 and 12 and position 7.3 it returns 1; a position before every
        // level leaves -1, which is clamped to 0.
        for (i in timecodes.indices.reversed()) {
            val timecode = timecodes[i].toFloat()
            if (timecode <= currentPosition) {
                newIndex = i
                break
            }
        }
        return newIndex.coerceAtLeast(0)
    }

    private fun updateSegment(index: Int) {
        playbackState.value = Selection.Single(index)
    }

    /**
     * Stops first, then clears all four listeners, so the player keeps no callbacks into this
     * ViewModel.
     */
    fun release() {
        duaPlayer.stop()
        duaPlayer.setErrorListener(null)
        duaPlayer.setCompletionListener(null)
        duaPlayer.setPlayingListener(null)
        duaPlayer.setPositionListener(null)
    }

    fun startPlayback() {

        // Listeners are set before playUri so that early callbacks reach the flows. On finish,
        // progress returns to 0 and the selection becomes None.
        duaPlayer.setCompletionListener {
            duaPlayer.stop()
            duaPlayer.seekTo(0)
            progress.value = 0
            playbackState.value = Selection.None.INSTANCE
        }

        duaPlayer.setPlayingListener { isPlaying ->
            isCompleted.value = isPlaying
        }

        duaPlayer.setPositionListener { position, duration ->
            if (duaPlayer.isPlaying) {
                // The position is divided by 1000 to compare with time codes in seconds. Progress
                // is an integer percentage: a position of 30000 with a duration of 120000 gives
                // 25.
                val currentPosition = position / 1000f
                updateSegment(indexForTime(currentPosition))
                val progressPercent = (100 * position) / duration
                progress.value = progressPercent.toInt()
            }
        }
        duaPlayer.playUri(Uri.parse("asset:///adhan_dua/dua.after.adhan.m4a"), 0L)
    }

    fun isArabic() = preferences.getLanguageId() == "ar"

    fun togglePlayPause() {
        if (duaPlayer.isPlaying) {
            duaPlayer.pause()
        } else {
            duaPlayer.seekForward(duaPlayer.position)
        }
    }

    companion object
}
