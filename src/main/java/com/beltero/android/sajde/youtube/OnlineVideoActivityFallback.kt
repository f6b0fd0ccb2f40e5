/*
 * Plays a live YouTube stream in an embedded player, taking the video id from a value fetched
 * through ConstantsLoader. The player view's listener stores the player when it is ready and loads
 * any id already fetched. subscribeForVideo fetches the constants off the main thread, extracts
 * the id and loads it into the player if one exists. Otherwise onReady loads it later, so either
 * order works. Fetch failures, player errors and lost connectivity show an indefinite Snackbar
 * with a Retry action. The `loading` flag and the shared `disposable` stop Retry and the
 * connectivity receiver from starting a second fetch while one is still pending.
 */
package com.beltero.android.sajde.youtube

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.beltero.android.sajde.ActivitySetup
import com.beltero.android.sajde.Functions
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.core.locale.ContextLocalizer
import com.beltero.android.sajde.location.ConstantsLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class OnlineVideoActivityFallback : BaseVideoActivity() {
    @Inject
    lateinit var analytics: Analytics

    private var disposable: Disposable? = null
    private var player: YouTubePlayer? = null
    private var snackbar: Snackbar? = null
    /**
     * True from the start of a fetch until its callback or onStop; Retry and the connectivity
     * receiver check it before fetching.
     */
    private var loading = false
    private var connectivityReceiver: BroadcastReceiver? = null
    /**
     * Stays null until a fetch returns a meccaLive value; the connectivity receiver refetches only
     * while it is null.
     */
    private var videoId: String? = null

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with ContextLocalizer, so later resource lookups such as
        // getString go through the wrapped context; a null base is passed on unchanged.
        super.attachBaseContext(if (newBase != null) ContextLocalizer.wrap(newBase) else newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivitySetup(this)
        setContentView(R.layout.activity_online_video_fallback)

        findViewById<YouTubePlayerView>(R.id.youtube_player_view)?.apply {
            getPlayerUiController().enableLiveVideoUi(true)
            // Registers the player view as an observer of this activity's lifecycle, so the view
            // receives the activity's lifecycle events.
            lifecycle.addObserver(this)
            addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                    Timber.d("onError: %s", error)
                    // Keeps the player, so a later load can call loadVideo on it again. onReady
                    // fires only once per player.
                    this@OnlineVideoActivityFallback.player = youTubePlayer
                    val errorString = getString(R.string.player_error, error.name)
                    showSnackbar(errorString)
                }

                // If the fetch finished before the player was ready, the stored id is loaded here;
                // otherwise subscribeForVideo loads it when the id arrives.
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    player = youTubePlayer
                    videoId?.let {
                        youTubePlayer.loadVideo(it, 0f)
                    }
                }

                override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                    super.onStateChange(youTubePlayer, state)
                    // Once playback starts, any error or no-connection Snackbar is hidden.
                    if (state == PlayerConstants.PlayerState.PLAYING) {
                        if (snackbar?.isShownOrQueued == true) {
                            snackbar?.dismiss()
                        }
                    }
                }
            })
        }

        disposable = subscribeForVideo()
    }

    override fun onPause() {
        super.onPause()
        // Each onResume registers a new receiver, so it must be unregistered here to keep
        // registrations paired.
        connectivityReceiver?.let {
            unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()

        // Track internet connection for Snackbar
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = cm.activeNetworkInfo

                if (networkInfo?.isConnected == true) {
                    if (snackbar?.isShownOrQueued == true) {
                        snackbar?.dismiss()
                    }
                    // Refetches only when no id is known yet and no fetch is pending; a known id
                    // is left playing in the player.
                    if (videoId == null && !loading) {
                        disposable = subscribeForVideo()
                    }
                } else {
                    val message = getString(R.string.noConnection)
                    showSnackbar(message)
                }
            }
        }

        // Both connectivity and Wi-Fi state broadcasts trigger onReceive, and each one rechecks
        // activeNetworkInfo.
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        }
        registerReceiver(connectivityReceiver, intentFilter)
    }

    /**
     * Set the Activity name
     */
    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Online Video (fallback)")
    }

    override fun onStop() {
        super.onStop()
        disposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        // A disposed fetch never reaches its callbacks, so the flag is cleared here; otherwise
        // Retry and the receiver would never fetch again.
        loading = false
    }

    private fun subscribeForVideo(): Disposable? {
        // Drops any fetch still in flight, so only the newest response updates videoId and the
        // player.
        if (disposable?.isDisposed == false) disposable?.dispose()
        loading = true
        return ConstantsLoader.loadConstants()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val meccaLive = it?.data?.meccaLive
                    if (meccaLive != null) {
                        // The id is the text after "?v="; for "x?v=abc", indexOf gives 1, so the
                        // substring starts at 4 and yields "abc".
                        val id = meccaLive.substring(meccaLive.indexOf("?v=") + 3)
                        videoId = id
                        val currentPlayer = player
                        if (currentPlayer != null) {
                            currentPlayer.loadVideo(id, 0f)
                        }
                        loading = false
                        return@subscribe
                    }
                    // Reached when there is no meccaLive value.
                    showSnackbar(if (!Functions.isNetworkAvailable()) getString(R.string.noConnection) else getString(R.string.connection_error))
                    loading = false
                }, {
                    Timber.e(it)
                    showSnackbar(if (!Functions.isNetworkAvailable()) getString(R.string.noConnection) else getString(R.string.connection_error))
                    loading = false
                })
    }

    /**
     * Replaces any visible Snackbar with a new indefinite one whose Retry action starts a fetch
     * unless one is pending. The field is updated even when the activity is inactive and the bar
     * is not shown.
     */
    private fun showSnackbar(message: String) {
        if (snackbar?.isShownOrQueued == true) {
            snackbar?.dismiss()
        }
        snackbar = Snackbar.make(findViewById(R.id.player_cl), message, BaseTransientBottomBar.LENGTH_INDEFINITE)
        snackbar?.apply {
            setAction(R.string.retry) {
                if (!loading) {
                    disposable = subscribeForVideo()
                }
            }
            if (Functions.isActivityActive(this@OnlineVideoActivityFallback)) show()
        }
    }
}
