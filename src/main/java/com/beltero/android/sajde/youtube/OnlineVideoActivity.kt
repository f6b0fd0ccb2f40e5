/*
 * Plays a live stream in an embedded YouTube player, taking the video id from a remote constants
 * response. The fetch and the player's readiness finish in either order, so whichever comes second
 * calls loadVideo. Failed fetches, player errors and lost connectivity all show one indefinite
 * snackbar, and its retry action re-runs the fetch. A connectivity receiver that exists only
 * between onResume and onPause retries when the network returns, and onStop cancels a pending
 * request.
 */
package com.beltero.android.sajde.youtube

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.DefaultPlayerUiController
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.location.ConstantsService
import app.ui.binding.OnlineVideoBinding
import logging.Logger
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OnlineVideoActivity : BaseYouTubeActivity() {

    private var player: YouTubePlayer? = null
    private var playerListener: AbstractYouTubePlayerListener? = null
    private var constantsSubscription: Disposable? = null
    private var videoId: String? = null
    private var connectivityReceiver: BroadcastReceiver? = null
    /**
     * True while a constants request is in flight, so fetchVideoData never starts a second one. It
     * is cleared on success, on error and in onStop, because a disposed request fires neither
     * callback and would otherwise block every later fetch.
     */
    private var loading: Boolean = false
    private var snackbar: Snackbar? = null

    @Inject
    lateinit var analytics: Analytics
    private lateinit var binding: OnlineVideoBinding

    /**
     * Returns the new subscription, and fetchVideoData stores it so onStop and the next call can
     * dispose it.
     */
    private fun fetchConstants(): Disposable {
        // Cancels any earlier request first, so two responses cannot both write videoId.
        if (constantsSubscription != null && !constantsSubscription!!.isDisposed) {
            constantsSubscription?.dispose()
        }
        loading = true
        return ConstantsService.fetchLocations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val url = response?.data?.meccaLive

                if (url != null) {
                    // The video id follows the "?v=" query parameter
                    videoId = url.substring(url.indexOf("?v=") + 3)

                    Logger.debug("videoId: $videoId, $player")
                    // Loads only if onReady has already stored the player; otherwise onReady loads
                    // the id once it is ready.
                    player?.let { p -> videoId?.let { id -> p.loadVideo(id, 0f) } }
                } else {
                    // Picks a server-side error text while the device is online and a
                    // no-connection text when it is offline.
                    val message = if (AppUtils.isNetworkConnected()) R.string.connection_error else R.string.noConnection
                    showToast(getString(message))
                }

                loading = false
            }) { error ->
                Logger.exception(error)

                val message = if (AppUtils.isNetworkConnected()) R.string.connection_error else R.string.noConnection
                showToast(getString(message))

                loading = false
            }
    }

    private fun fetchVideoData() {
        // Does nothing once an id is known or while a request runs, so repeated retry taps or
        // connectivity broadcasts cause at most one request.
        if (videoId == null && !loading) {
            constantsSubscription = fetchConstants()
        }
    }

    /**
     * Dismisses only a snackbar that is on screen; a stale reference is left alone.
     */
    private fun hideSnackbar() {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
    }

    /**
     * Hides any visible snackbar before building a new one, so at most one message is shown at a
     * time.
     */
    private fun showToast(message: String) {
        hideSnackbar()

        val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_INDEFINITE)
        // Swiping is disabled, so the message stays until playback starts, connectivity returns or
        // a newer message replaces it.
        val behavior: BaseTransientBottomBar.Behavior = object : BaseTransientBottomBar.Behavior() {
            override fun canSwipeDismissView(child: View): Boolean = false
        }
        snackbar.setBehavior(behavior)
        snackbar.setAction(R.string.retry) { fetchVideoData() }

        // It is stored even when not shown, so later hideSnackbar calls still see a valid
        // reference.
        if (AppUtils.isActivityAlive(this)) {
            snackbar.show()
        }

        this.snackbar = snackbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = OnlineVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The player view observes the activity lifecycle.
        lifecycle.addObserver(binding.youtubeView)
        playerListener = object : AbstractYouTubePlayerListener() {
            override fun onReady(player1: YouTubePlayer) {
                Logger.debug("onReady")

                player = player1
                val playerUiController = DefaultPlayerUiController(
                    binding.youtubeView,
                    player1
                )
                playerUiController.run {
                    enableLiveVideoUi(true)
                    showFullscreenButton(false)
                    showYouTubeButton(false)
                    showUi(true)
                }
                binding.youtubeView.setCustomPlayerUi(playerUiController.rootView)

                // If the fetch has not finished yet, fetchConstants loads the video when the id
                // arrives.
                if (videoId == null) {
                    return
                }

                player1.loadVideo(videoId!!, 0f)
            }

            override fun onStateChange(player: YouTubePlayer, state: PlayerConstants.PlayerState) {
                super.onStateChange(player, state)

                // Once playback starts, any earlier error or retry message no longer applies.
                if (state == PlayerConstants.PlayerState.PLAYING) {
                    hideSnackbar()
                }
            }

            override fun onError(player: YouTubePlayer, error: PlayerConstants.PlayerError) {
                Logger.error("onError: %s", error)
                // Keeps a player reference even when the error arrives before onReady.
                this@OnlineVideoActivity.player = player

                showToast(getString(R.string.player_error, error.name))
            }
        }

        binding.youtubeView.initialize(
            playerListener!!,
            false,
            IFramePlayerOptions.Builder().rel(0).controls(0).build()
        )

        // Make the background of the player's inner view transparent
        (binding.youtubeView.getChildAt(0) as? ViewGroup)?.let { viewGroup ->
            viewGroup.getChildAt(0)?.setBackgroundColor(Color.TRANSPARENT)
        }

        fetchVideoData()
    }

    override fun onDestroy() {
        // The listener is removed first. release runs only if onReady ever delivered a player.
        playerListener?.let { listener ->
            binding.youtubeView.removeYouTubePlayerListener(listener)
            playerListener = null
        }
        player?.let {
            binding.youtubeView.release()
            player = null
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Unregistering here pairs with registration in onResume, so a receiver is never
        // registered twice.
        connectivityReceiver?.let { receiver ->
            unregisterReceiver(receiver)
            connectivityReceiver = null
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // A new receiver is created on each resume. It hides the message and refetches when
        // online, and shows the no-connection message when offline.
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (AppUtils.isNetworkConnected()) {
                    hideSnackbar()

                    fetchVideoData()
                } else {
                    showToast(getString(R.string.noConnection))
                }
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)

        registerReceiver(connectivityReceiver, intentFilter)
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Online Video")
    }

    override fun onStop() {
        super.onStop()

        // Cancels an unfinished fetch and clears loading, so a retry after the activity restarts
        // can fetch again.
        if (constantsSubscription != null && !constantsSubscription!!.isDisposed) {
            constantsSubscription?.dispose()
        }
        loading = false
    }
}
