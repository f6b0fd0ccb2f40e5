/*
 * Plays audio for the names in one of two modes: a single clip per name, or one combined track for
 * all names that reports progress. Both modes share state through currentIndex, playingAllNames
 * and lastPosition, which the play, stop and reset methods write and canResume and the status
 * checks read. bindPlayerCallbacks must run before playback so that player events reach the flows.
 * Each event is set and then cleared back to null at once, so it acts as a brief signal rather
 * than lasting state. releasePlayer detaches the listeners, while onCleared releases the player
 * itself.
 */
package com.beltero.android.sajde.rendator.ui.viewmodel

import android.net.Uri
import assetpack.AssetPackServer
import audio.AudioPlayer
import ui.base.BaseViewModel
import com.beltero.android.sajde.quran2.ui.AssetPackState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger
import playback.PlaybackCompleted
import playback.PlaybackFailed
import playback.PlaybackProgress
import playback.PlayingChanged
import storage.AssetLocation
import timecode.AudioTimeCodeProvider
import kotlin.math.max
import kotlin.math.roundToInt

class RendaTorPlayerViewModel(
    private val player: AudioPlayer,
    private val audioTimeCodeProvider: AudioTimeCodeProvider
) : BaseViewModel() {

    /**
     * Index 0 stands for the all-names track or for nothing; only values above 0 count as a single
     * name.
     */
    private var currentIndex: Int = 0
    private var playingAllNames: Boolean = false
    /**
     * Written by the progress listener while still before the end and by seekToName; only
     * reset(true) sets it back to 0.
     */
    var lastPosition: Long = 0
        private set
    val assetPackName: String = "asset_asmaul_husna"

    private val mutableProgress = MutableStateFlow<PlaybackProgress?>(null)
    val progress: StateFlow<PlaybackProgress?> = mutableProgress.asStateFlow()
    private val mutableError = MutableStateFlow<PlaybackFailed?>(null)
    val errorEvent: StateFlow<PlaybackFailed?> = mutableError.asStateFlow()
    private val mutableCompletion = MutableStateFlow<PlaybackCompleted?>(null)
    val completion: StateFlow<PlaybackCompleted?> = mutableCompletion.asStateFlow()
    private val mutablePlaying = MutableStateFlow<PlayingChanged?>(null)
    val playing: StateFlow<PlayingChanged?> = mutablePlaying.asStateFlow()
    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    fun isPlayingAllNames(): Boolean = playingAllNames

    fun bindPlayerCallbacks() {
        // On error the failure is tagged with the current mode and followed by a full reset that
        // also clears lastPosition.
        player.setOnErrorListener { _, _ ->
            mutableError.value = PlaybackFailed(playingAllNames)
            mutableError.value = null
            reset(true)
        }
        // The saved position is cleared only when the all-names track finishes; a finished single
        // name keeps it.
        player.setOnCompletionListener {
            mutableCompletion.value = PlaybackCompleted(playingAllNames)
            mutableCompletion.value = null
            reset(playingAllNames)
        }
        player.setOnPlayingChangedListener {
            mutablePlaying.value = PlayingChanged(it, playingAllNames)
            mutablePlaying.value = null
        }
    }

    private fun isPlayingSingleName(): Boolean =
        player.isPlaying() && !playingAllNames && currentIndex > 0

    // Check if playing all names from start
    fun isPlayingAllFromStart(): Boolean = player.isPlaying() && playingAllNames && currentIndex == 0

    /**
     * Pausing leaves currentIndex and lastPosition alone, so canResume can still report true
     * afterwards.
     */
    fun stopPlayback(stopAll: Boolean) {
        player.setOnProgressListener(null)
        player.pause()
        if(stopAll) {
            playingAllNames = false
        }
    }

    /**
     * Works as a toggle: if audio is playing it only pauses and keeps all-names mode set;
     * otherwise it plays from the given position once the pack is ready.
     */
    fun playAllNames(
        position: Long,
        packState: AssetPackState?,
        assetPackServer: AssetPackServer?
    ) {
        playingAllNames = true
        currentIndex = 0
        if (player.isPlaying()) {
            stopPlayback(false)
        } else {
            Logger.debug("assetPackState: $packState")
            when (packState) {
                is AssetPackState.Ready -> {
                    playName(currentIndex, position, assetPackServer)
                }

                else -> {
                    // Setting the flag and clearing it straight away sends a brief loading signal
                    // while the pack is not ready.
                    mutableLoading.value = true
                    mutableLoading.value = false
                }
            }
        }
    }

    /**
     * If anything is playing, this stops it and returns without starting the requested name,
     * keeping lastPosition.
     */
    fun playFromIndex(index: Int, packState: AssetPackState?, assetPackServer: AssetPackServer?) {
        playingAllNames = false

        if (player.isPlaying()) {
            reset(false)
        } else {
            currentIndex = index
            Logger.debug("assetPackState: $packState, $index")
            when (packState) {
                is AssetPackState.Ready -> {
                    playName(currentIndex, 0, assetPackServer)
                }

                else -> {
                    mutableLoading.value = true
                    mutableLoading.value = false
                }
            }
        }
    }

    /**
     * Only single names (index above 0) are replayed; the all-names track is ignored here.
     */
    fun replay(packState: AssetPackState?, assetPackServer: AssetPackServer?) {
        val currentIndex = currentIndex
        if (currentIndex > 0) {
            playFromIndex(currentIndex, packState, assetPackServer)
        }
    }


    /**
     * lastPosition is updated even when the player refuses the seek.
     */
    fun seekToName(index: Int) {
        val position = getPositionForName(index)
        lastPosition = position
        if (player.canSeekTo(position)) {
            player.seekTo(position)
        }
    }

    private fun playName(index: Int, position: Long, assetPackServer: AssetPackServer?) {
        player.setLooping(false)
        player.setRepeatMode(1)

        if (playingAllNames) {
            // Only the all-names track reports progress. For example, at position 30000 of 120000
            // the value is 25, raised to minProgress if lower. At or past the end the value is -1
            // and lastPosition stays unchanged.
            player.setOnProgressListener { currentPosition, duration ->
                val progress: Int
                if (duration > currentPosition) {
                    lastPosition = currentPosition
                    progress =
                        max(audioTimeCodeProvider.minProgress(), (currentPosition * 100f / duration).roundToInt())
                } else {
                    progress = -1
                }
                val currentName = audioTimeCodeProvider.nameIndexAt(currentPosition)
                Logger.debug("playCommonAudio progress: $currentPosition, duration: $duration, name: $currentName")
                mutableProgress.value = PlaybackProgress(progress, currentName)
            }
        }

        val uri = buildAudioUri(index, assetPackServer)

        Logger.debug("play name: $currentIndex, $position, playingAllNames: $playingAllNames, file: ${player.currentUri()}, $uri")
        // The current stream is resumed only when it is the same all-names file; anything else is
        // loaded again from the position.
        if (playingAllNames && player.canSeekTo(position) && player.currentUri() == uri) {
            player.resume(position)
        } else {
            player.play(uri, position)
        }
    }

    private fun buildAudioUri(index: Int, assetPackServer: AssetPackServer?): Uri {
        val playingAll = if (playingAllNames) "99names" else "name_$index"
        val filename = "asmaul_husna_$playingAll.mp3"

        val path: String = when {
            assetPackServer?.location() is AssetLocation.Bundled -> {
                "${assetPackServer.location().path()}/audio/$filename"
            }

            assetPackServer?.location() is AssetLocation.External -> {
                "${assetPackServer.location().path()}/assets/audio/$filename"
            }

            else -> ""
        }
        val uri = when {
            assetPackServer?.location() is AssetLocation.External -> {
                Uri.parse("$path")
            }

            else -> {
                Uri.parse("asset://$path")
            }
        }
        return uri
    }

    /**
     * Unlike stopPlayback, this fully stops the player and clears both the index and the mode.
     */
    fun reset(resetPosition: Boolean) {
        player.setOnProgressListener(null)
        player.stop()

        currentIndex = 0
        playingAllNames = false

        if (resetPosition) {
            lastPosition = 0
        }
    }

    /**
     * Has no effect unless a single name is currently playing.
     */
    fun stopSingleName() {
        if (isPlayingSingleName()) {
            reset(false)
        }
    }

    /**
     * True after a pause that kept all-names mode, or whenever a position is saved and no single
     * name is selected.
     */
    fun canResume(): Boolean =
        !player.isPlaying() && currentIndex == 0 && (playingAllNames || lastPosition > 0)

    /**
     * The listeners are detached here but the player stays usable; it is released only in
     * onCleared.
     */
    fun releasePlayer() {
        player.setOnErrorListener(null)
        player.setOnCompletionListener(null)
        player.setOnPlayingChangedListener(null)
        player.setOnProgressListener(null)
    }

    override fun onCleared() {
        player.release()

        super.onCleared()
    }

    fun getPositionForName(index: Int) = audioTimeCodeProvider.positionOf(index)
}
