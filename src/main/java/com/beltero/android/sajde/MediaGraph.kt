package com.beltero.android.sajde

import android.content.Context
import android.media.AudioManager
import player.AudioFocusPlayer

/**
 * The media objects of [MediaModule] that the application component keeps once (the cache folder
 * may be opened by one SimpleCache only), and the per-injection players built on top of them.
 */
class MediaGraph(private val context: Context) {
    private val simpleCache by lazy {
        MediaModule.createSimpleCache(
            context,
            MediaModule.createEvictor(),
            MediaModule.createDatabaseProvider(context)
        )
    }

    private val mediaSourceFactory by lazy {
        val upstream = MediaModule.createDefaultDataSourceFactory(
            context,
            MediaModule.createBandwidthMeter(context),
            MediaModule.createHttpDataSourceFactory(context)
        )
        val cacheDataSource = { MediaModule.createCacheDataSource(
            simpleCache,
            upstream,
            MediaModule.createCacheSink(simpleCache)
        ) }
        MediaModule.createMediaSourceFactory(MediaModule.createDataSourceFactory(cacheDataSource))
    }

    /** A new player each time: the adhan service, dhikr audio and sound previews play apart. */
    fun newPlayer(audioManager: AudioManager): AudioFocusPlayer {
        val player = MediaModule.createPlayer(
            context,
            MediaModule.createRenderersFactory(context),
            MediaModule.createTrackSelector(context, MediaModule.createTrackSelectionFactory()),
            MediaModule.createLoadControl()
        )
        return MediaModule.createPlayerController(
            player,
            mediaSourceFactory,
            audioManager,
            MediaModule.createAlarmAudioAttributes(),
            MediaModule.createMediaAudioAttributes(),
            MediaModule.createNotificationAudioAttributes()
        )
    }
}
