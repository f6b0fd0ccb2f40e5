/*
 * Plays either the combined all-names recording or one name's recording through AudioFocusPlayer,
 * and republishes player events, progress and a loading flag as StateFlows. bindCallbacks routes
 * the player's error, completion and playing-state callbacks into these flows, and clearListeners
 * detaches them again. The mutable fields nameIndex, _playingAllNames and lastPos are shared by
 * every entry point. They decide which file startPlayback builds, whether progress is reported,
 * and what canResume, isAllNamesPlaying and stopSingleName see. Playback starts only when the
 * module state is Ready.
 */
package app.names3

import android.net.Uri
import app.dua.AudioTimingTable
import app.state.StorageLocationState
import assetpack.AssetLocation
import com.google.android.exoplayer2.PlaybackException
import com.beltero.android.sajde.quran2.ui.ModuleState
import logging.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import player.AudioFocusPlayer
import ui.base.BaseViewModel

class NamePlaybackViewModel(
    private val player: AudioFocusPlayer,
    private val audioTimeCodeProvider: AudioTimingTable,
) : BaseViewModel() {
    /**
     * Zero is used both for all-names mode and after a reset. isSingleNamePending and
     * retryCurrentName count only a positive value as a chosen single name.
     */
    private var nameIndex: Int = 0

    val packName = "asset_asmaul_husna"

    /**
     * Selects the 99-names file in startPlayback, enables progress reporting, and is copied into
     * every emitted listener state.
     */
    private var _playingAllNames: Boolean = false

    val isPlayingAll: Boolean
        get() = _playingAllNames

    /**
     * Written only by onCommonAudioProgress, so it changes only during all-names playback.
     */
    private val _progressFlow: MutableStateFlow<PlayerProgressState?> = MutableStateFlow(null)
    val progressFlow = _progressFlow.asStateFlow()

    private val _errorListenerFlow: MutableStateFlow<PlayerErrorListenerState?> =
        MutableStateFlow(null)

    val errorFlow = _errorListenerFlow.asStateFlow()

    private val _completeListenerFlow: MutableStateFlow<PlayerCompleteListenerState?> =
        MutableStateFlow(null)
    val completionFlow = _completeListenerFlow.asStateFlow()

    private val _isPlayingListenerFlow: MutableStateFlow<PlayerIsPlayingListenerState?> =
        MutableStateFlow(null)
    val playbackFlow = _isPlayingListenerFlow.asStateFlow()

    private val _preparingFlow = MutableStateFlow(false)
    val loadingFlow = _preparingFlow.asStateFlow()

    /**
     * Updated by progress callbacks and seekToName, and cleared only by resetPlayback(true). A
     * positive value lets canResume report true after a single-name stop.
     */
    private var lastPos: Long = 0
    val lastPosition: Long
        get() = lastPos

    fun positionOfName(index: Int): Long =
        audioTimeCodeProvider.getPageStartMillis(index)

    /**
     * These callbacks must be bound before playback for the error, completion and playing flows to
     * emit anything.
     */
    fun bindCallbacks() {
        player.setErrorListener { source, error -> onPlayerError(source, error) }
        player.setCompletionListener { onPlaybackEnded(it) }
        player.setPlayingListener { onPlayingChanged(it) }
    }

    private fun onPlayerError(source: AudioFocusPlayer, error: PlaybackException) {
        // One-shot event: emit, then clear
        _errorListenerFlow.value = PlayerErrorListenerState(_playingAllNames)
        _errorListenerFlow.value = null
        // An error always resets with hasCompleted true, so the saved position is lost.
        resetPlayback(true)
    }

    private fun onPlaybackEnded(source: AudioFocusPlayer) {
        _completeListenerFlow.value = PlayerCompleteListenerState(_playingAllNames)
        _completeListenerFlow.value = null
        // lastPos is zeroed only when the all-names recording finished. A finished single name
        // keeps the earlier position.
        resetPlayback(_playingAllNames)
    }

    private fun onPlayingChanged(isPlaying: Boolean) {
        _isPlayingListenerFlow.value = PlayerIsPlayingListenerState(isPlaying, _playingAllNames)
        _isPlayingListenerFlow.value = null
    }

    private fun isSingleNamePending(): Boolean =
        player.isPlaying() && !_playingAllNames && nameIndex > 0

    fun isAllNamesPlaying(): Boolean = player.isPlaying() && _playingAllNames && nameIndex == 0

    /**
     * The position listener is removed before stopping. Index and mode return to their defaults,
     * and lastPos survives unless hasCompleted is true.
     */
    fun resetPlayback(hasCompleted: Boolean) {
        player.setPositionListener(null)
        player.stop()
        nameIndex = 0
        _playingAllNames = false
        if (hasCompleted) lastPos = 0
    }

    /**
     * Pauses instead of stopping and leaves nameIndex and lastPos alone. With forceAll false the
     * all-names flag stays set, so canResume then returns true.
     */
    fun stopPlayback(forceAll: Boolean) {
        player.setPositionListener(null)
        player.pause()
        if (forceAll) _playingAllNames = false
    }

    fun playAllNames(
        startPos: Long,
        assetPackState: ModuleState?,
        storageLocationState: StorageLocationState?,
    ) {
        // Works as a toggle: the mode is set first, then a playing player is only paused. The flag
        // therefore survives for a later resume.
        _playingAllNames = true
        nameIndex = 0
        if (player.isPlaying()) {
            stopPlayback(false)
        } else {
            Logger.log("assetPackState: $assetPackState")
            when (assetPackState) {
                is ModuleState.Ready -> startPlayback(
                    nameIndex,
                    startPos,
                    storageLocationState
                )

                else -> {
                    // When the module isn't Ready nothing is played, and the loading flag is
                    // raised and lowered within this call.
                    _preparingFlow.value = true
                    _preparingFlow.value = false
                }
            }
        }
    }

    fun playSingleName(
        index: Int,
        assetPackState: ModuleState?,
        storageLocationState: StorageLocationState?,
    ) {
        // Also a toggle. If anything is playing it is reset without clearing lastPos, and the
        // requested name is not started.
        _playingAllNames = false
        if (player.isPlaying()) {
            resetPlayback(false)
        } else {
            nameIndex = index
            Logger.log("assetPackState: $assetPackState, $index")
            when (assetPackState) {
                is ModuleState.Ready -> startPlayback(
                    nameIndex,
                    0,
                    storageLocationState = storageLocationState
                )

                else -> {
                    _preparingFlow.value = true
                    _preparingFlow.value = false
                }
            }
        }
    }

    fun retryCurrentName(
        assetPackState: ModuleState?,
        storageLocationState: StorageLocationState?,
    ) {
        // Only a positive index is retried, so after all-names playback this does nothing.
        if (nameIndex > 0) playSingleName(
            nameIndex,
            assetPackState,
            storageLocationState = storageLocationState
        )
    }

    fun seekToName(index: Int) {
        val pos = positionOfName(index)
        // The position is recorded even when no seek happens, so lastPosition reflects the
        // requested name either way.
        lastPos = pos
        if (player.isPositionAfter(pos)) {
            player.seekTo(pos)
        }
    }

    private fun startPlayback(
        idx: Int,
        startPos: Long,
        storageLocationState: StorageLocationState?,
    ) {
        player.setRepeatMode(false)
        player.selectSource(1)
        // Progress is reported only for the combined recording; single names get no position
        // listener.
        if (_playingAllNames) player.setPositionListener { position: Long, duration: Long ->
                onCommonAudioProgress(
                    position,
                    duration
                )
            }

        // All-names mode gives "asmaul_husna_99names.mp3"; a single name with idx 5 gives
        // "asmaul_husna_name_5.mp3".
        val assetName = "asmaul_husna_${if (_playingAllNames) "99names" else "name_${idx}"}.mp3"

        val uri = when (storageLocationState?.storageLocation) {
            is AssetLocation.ApkAssets -> {
                val path =
                    "${storageLocationState.storageLocation.path}/${"audio"}/$assetName"
                Uri.parse("asset://$path")
            }

            is AssetLocation.StorageFiles -> {
                val path =
                    "${storageLocationState.storageLocation.path}/assets/${"audio"}/$assetName"
                Uri.parse(path)
            }

            else -> Uri.parse("asset://")
        }

        Logger.log("play name: $nameIndex, $startPos, playingAllNames: $_playingAllNames, file: ${player.uri}, $uri")

        // A seek on the already loaded file is used only in all-names mode, when the URI matches
        // and isPositionAfter(startPos) holds. Otherwise the URI is loaded again from startPos.
        if (_playingAllNames && player.isPositionAfter(startPos) && player.uri == uri)
            player.seekForward(startPos)
        else
            player.playUri(uri, startPos)

    }

    private fun onCommonAudioProgress(position: Long, duration: Long) {
        val progress: Int
        var index: Int

        // Example: position 30000 and duration 120000 give progress round(25.0) = 25 and index
        // max(currentPageIndex, 25). A position at or past the duration yields -1.
        if (duration > position) {
            lastPos = position
            progress = Math.round(position * 100f / duration)
            index = audioTimeCodeProvider.currentPageIndex
            index = maxOf(index, progress)
        } else {
            progress = -1
            index = -1
        }

        // The name lookup runs even in the -1 case, so the emitted state can carry index -1 with a
        // found name.
        val name = audioTimeCodeProvider.findPageIndex(position)

        Logger.log("playCommonAudio progress: $position, duration: $duration, name: $name")

        _progressFlow.value = PlayerProgressState(index, name)
    }

    fun stopSingleName() {
        // Stops only a playing single name with a positive index; all-names playback is left
        // running.
        if (isSingleNamePending()) resetPlayback(false)
    }

    /**
     * True only while stopped in index-0 state, with all-names mode still set or a saved position
     * above zero.
     */
    fun canResume(): Boolean = !player.isPlaying() && nameIndex == 0 && (_playingAllNames || lastPos > 0)

    override fun onCleared() {
        // The player is released here, so this view model can't play again after being cleared.
        player.releasePlayer()
        super.onCleared()
    }

    fun clearListeners() {
        player.setErrorListener(null)
        player.setCompletionListener(null)
        player.setPlayingListener(null)
        player.setPositionListener(null)
    }

}
