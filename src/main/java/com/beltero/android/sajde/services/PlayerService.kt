/*
 * Runs audio playback as a bound service that clients drive through a Messenger: they register a
 * reply Messenger, send PlayerCommand objects and get PlayerEvent objects back. Commands arrive on
 * MessageHandler, pass through handleCommand to the playback helpers, and these call
 * AudioFocusPlayer and start or stop the proximity handler. Listeners set in onCreate turn player
 * callbacks into events sent to every registered client. The headset receiver is registered when
 * playback starts and removed on stop; it reports plug changes and pauses when audio becomes
 * noisy. The proximity flag from the last Play decides whether the proximity handler is started
 * and what HeadsetPlugged reports.
 */
package com.beltero.android.sajde.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.beltero.android.sajde.R
import logging.Logger
import player.AudioFocusPlayer
import app.proximity.ProximityAudioHandler
import app.proximity.ProximityState

class PlayerService : ComponentService() {
    companion object {

        /**
         * MSG_COMMAND_DATA is used in both directions: incoming messages carry a PlayerCommand in
         * obj, outgoing ones carry a PlayerEvent.
         */
        const val MSG_REGISTER_CLIENT = 1
        const val MSG_UNREGISTER_CLIENT = 2
        const val MSG_COMMAND_DATA = 3
    }

    sealed class PlayerEvent {
        object Stopped : PlayerEvent()
        data class Error(val exception: PlaybackException, val message: String) : PlayerEvent()
        data class Progress(val progress: Long, val duration: Long) : PlayerEvent()
        data class PlayPause(val isPlaying: Boolean) : PlayerEvent()
        data class HeadsetPlugged(val proximity: Boolean, val isPlugged: Boolean) : PlayerEvent()
    }

    sealed class PlayerCommand {
        data class Play(
            val uri: Uri, val seekTo: Long = 0L, val proximity: Boolean = false, val repeat: Boolean = false
        ) : PlayerCommand()

        object Stop : PlayerCommand()
        object Pause : PlayerCommand()
        data class SeekTo(val seekTo: Long = 0L) : PlayerCommand()
        data class ResumeFrom(val seekTo: Long = 0L) : PlayerCommand()
        data class Repeat(val repeat: Boolean = false) : PlayerCommand()
    }

    /**
     * Registering twice adds a second entry, so that client gets each event twice; unregister
     * removes only the first match.
     */
    private val clients = ArrayList<Messenger>()
    private val messenger = Messenger(MessageHandler())

    private var currentUri: Uri? = null
    /**
     * Copied from the last Play command and false until one arrives.
     */
    private var proximity: Boolean = false

    lateinit var audioPlayer: AudioFocusPlayer

    override fun onCreate() {
        super.onCreate()
        Logger.debug("onCreate")

        // The handler's FAR state pauses playback and tells clients; every other state is ignored.
        notificationController = ProximityAudioHandler(this, false)
        notificationController?.setListener { state ->
            when (state) {
                ProximityState.FAR -> pauseAndNotify()
                else -> {}
            }
        }

        audioPlayer.setErrorListener { _, error -> handlePlayerError(error!!) }
        audioPlayer.setPlayingListener { isPlaying ->
            Logger.debug("isPlaying: %s", isPlaying)
            if (isPlaying) {
                notifyPlaying()
            } else {
                notifyPaused()
            }
        }
        // Progress is sent only while playing and only once the duration is known, since
        // C.TIME_UNSET marks an unknown duration.
        audioPlayer.setPositionListener { progress, duration ->
            if (duration != C.TIME_UNSET && isPlaying()) notifyProgress(progress, duration)
        }
        // Completion takes the same path as a Stop command, so clients get Stopped and the headset
        // receiver is removed.
        audioPlayer.setCompletionListener { stopPlayback() }
    }

    /**
     * Clients receive both the exception and a localized message from resources.
     */
    private fun handlePlayerError(error: PlaybackException) {
        Logger.error(error)
        val text = getString(R.string.quran_extract_error)
        broadcastEvent(PlayerEvent.Error(error, text))
    }

    private fun notifyHeadsetPlugged(isPlugged: Boolean) {
        broadcastEvent(PlayerEvent.HeadsetPlugged(proximity, isPlugged))
    }

    private fun notifyPaused() {
        broadcastEvent(PlayerEvent.PlayPause(false))
    }

    private fun notifyPlaying() {
        broadcastEvent(PlayerEvent.PlayPause(true))
    }

    private fun notifyProgress(progress: Long, duration: Long) {
        broadcastEvent(PlayerEvent.Progress(progress, duration))
    }

    private fun notifyStopped() {
        broadcastEvent(PlayerEvent.Stopped)
    }

    /**
     * Returns early when nothing is playing, so the proximity handler is stopped only after a real
     * pause.
     */
    private fun pauseIfPlaying() {
        if (!audioPlayer.isPlaying) return
        audioPlayer.pause()
        updateNotification()
    }

    /**
     * PlayPause(false) is sent even when pauseIfPlaying returned early.
     */
    private fun pauseAndNotify() {
        pauseIfPlaying()
        notifyPaused()
    }

    private fun startPlayback(uri: Uri, seekTo: Long) {
        currentUri = uri
        audioPlayer.playUri(uri, seekTo)
        refreshNotificationIfProximity()
        registerHeadsetReceiver()
    }

    private fun registerHeadsetReceiver() {
        val receiverFilter = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        }
        registerReceiver(headsetReceiver, receiverFilter)
    }

    private fun seekTo(value: Long) {
        audioPlayer.seekForward(value)
        refreshNotificationIfProximity()
    }

    private fun resumeFrom(value: Long) {
        audioPlayer.seekTo(value)
    }

    /**
     * Walking the indices backwards keeps removal safe: with three clients the loop visits 2, 1,
     * 0, and removing index 1 shifts only index 2, which was already sent to.
     */
    private fun broadcastEvent(event: PlayerEvent) {
        for (i in clients.indices.reversed()) {
            try {
                val msg = Message.obtain(null, MSG_COMMAND_DATA, event)
                clients[i].send(msg)
            } catch (e: RemoteException) {
                // Колишний клієнт. Видаляємо з розсилки.
                clients.removeAt(i)
            }

        }
    }

    private fun setRepeatMode(repeat: Boolean) {
        audioPlayer.setRepeatMode(repeat)
    }

    /**
     * The player is prepared again right after stopping; then the proximity handler stops, the
     * receiver is removed and clients get Stopped.
     */
    private fun stopPlayback() {
        audioPlayer.stop()
        audioPlayer.prepare()
        updateNotification()
        unregisterHeadsetReceiver()
        notifyStopped()
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, as
     * with Stop or onDestroy before any Play, and that exception is swallowed here.
     */
    private fun unregisterHeadsetReceiver() {
        try {
            unregisterReceiver(headsetReceiver)
        } catch (e: Exception) {
            // ignore
        }
    }

    private var notificationController: ProximityAudioHandler? = null

    private fun updateNotification() {
        notificationController?.stop()
    }

    private fun refreshNotificationIfProximity() {
        if (proximity) notificationController?.start()
    }

    /**
     * Handler() with no Looper binds to the thread that builds the service, the main thread, so
     * every client message and the state it changes are handled there.
     */
    private inner class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_REGISTER_CLIENT -> clients.add(msg.replyTo)
                MSG_UNREGISTER_CLIENT -> clients.remove(msg.replyTo)
                // An obj that is null or not a PlayerCommand becomes null and is dropped by
                // handleCommand.
                MSG_COMMAND_DATA -> handleCommand(msg.obj as? PlayerCommand)
                else -> super.handleMessage(msg)
            }
        }
    }

    private fun handleCommand(data: PlayerCommand?) {
        if (data == null) return
        Logger.debug("data: $data")
        when (data) {
            is PlayerCommand.Play -> {
                audioPlayer.selectSource(1)
                // Repeat mode and the proximity flag are set before startPlayback, so its
                // refreshNotificationIfProximity call already sees the new flag.
                setRepeatMode(data.repeat)
                proximity = data.proximity
                startPlayback(data.uri, data.seekTo)
            }
            is PlayerCommand.Stop -> stopPlayback()
            is PlayerCommand.Pause -> pauseIfPlaying()
            is PlayerCommand.ResumeFrom -> seekTo(data.seekTo)
            is PlayerCommand.SeekTo -> resumeFrom(data.seekTo)
            is PlayerCommand.Repeat -> setRepeatMode(data.repeat)
        }
    }

    private fun isPlaying(): Boolean {
        return audioPlayer.isPlaying
    }

    /**
     * Registered on each start and removed in stopPlayback.
     */
    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                Intent.ACTION_HEADSET_PLUG -> {
                    audioPlayer.noop()
                    // A state of 0 means unplugged and 1 plugged; a missing extra gives -1, which
                    // is ignored like any other value.
                    val state = intent.getIntExtra("state", -1)
                    when (state) {
                        0 -> notifyHeadsetPlugged(false)
                        1 -> {
                            if (proximity) updateNotification()
                            notifyHeadsetPlugged(true)
                        }
                    }
                }
                // Pauses only while playing, so an already paused player sends no second
                // PlayPause(false).
                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                    if (isPlaying()) pauseAndNotify()
                }
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        Logger.debug("onBind")
        return binder
    }

    private val binder: IBinder = PlayerBinder()

    /**
     * stopPlayback runs first so the receiver is removed and clients get Stopped; listeners are
     * cleared before releasePlayer so no callback reaches the service after release.
     */
    override fun onDestroy() {
        Logger.debug("onDestroy")
        stopPlayback()

        audioPlayer.setErrorListener(null)
        audioPlayer.setPlayingListener(null)
        audioPlayer.setPositionListener(null)
        audioPlayer.setCompletionListener(null)

        audioPlayer.releasePlayer()

        super.onDestroy()
    }

    /**
     * Returned from onBind so that clients can get the Messenger and query or set the player
     * directly.
     */
    inner class PlayerBinder : Binder() {

        private var volume = 0.0f

        fun getMessenger(): Messenger {
            return messenger
        }

        fun isPlaying(): Boolean {
            return audioPlayer.isPlaying
        }

        fun setSpeed(value: Float) {
            audioPlayer.setPlaybackSpeed(value)
            volume = value
        }
    }

}
