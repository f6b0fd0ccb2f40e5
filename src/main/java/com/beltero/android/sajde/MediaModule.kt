/*
 * Factory functions that build the ExoPlayer audio stack piece by piece, each taking its
 * dependencies as arguments so a caller can wire them together. HTTP requests carry the app's user
 * agent and go through a DefaultDataSourceFactory with a bandwidth meter. That factory is wrapped
 * in a CacheDataSource backed by a SimpleCache in media_cache under the app cache directory,
 * bounded by a least-recently-used evictor. The resulting DataSource.Factory feeds
 * ProgressiveMediaSource. That factory, the player, and three audio-attribute sets for alarm,
 * media and notification use are handed to AudioFocusPlayer.
 */
package com.beltero.android.sajde

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import player.AudioFocusPlayer
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import java.io.File

object MediaModule {
    /**
     * Cached spans are read from disk through FileDataSource; misses go to the upstream source and
     * are written into the cache through the sink.
     */
    fun createCacheDataSource(
        simpleCache: SimpleCache,
        factory: DefaultDataSourceFactory,
        cacheDataSink: CacheDataSink
    ): CacheDataSource {
        // FLAG_BLOCK_ON_CACHE waits when another reader or writer holds the same cache span
        // instead of bypassing the cache. FLAG_IGNORE_CACHE_ON_ERROR reads from upstream for the
        // rest of a request after a cache error.
        return CacheDataSource(
            /* cache                 = */ simpleCache,
            /* upstreamDataSource    = */ factory.createDataSource(),
            /* cacheReadDataSource   = */ FileDataSource(),
            /* cacheWriteDataSink    = */ cacheDataSink,
            /* flags                 = */ CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
            /* eventListener         = */ null
        )
    }

    fun createDataSourceFactory(
        cacheDataSource: () -> CacheDataSource
    ): DataSource.Factory {
        // The lambda is invoked for every data source the player asks for, so each load gets a
        // fresh CacheDataSource only if the lambda builds one per call.
        return DataSource.Factory { cacheDataSource() }
    }

    /**
     * Fragment size of 10 MiB (10 * 1024 * 1024 = 10,485,760 bytes): cached content is split into
     * files of at most this size.
     */
    fun createCacheSink(simpleCache: SimpleCache): CacheDataSink =
        CacheDataSink(simpleCache, 10 * 1024 * 1024L)

    /**
     * Provides the database the SimpleCache uses for its index.
     */
    fun createDatabaseProvider(
        context: Context
    ): DatabaseProvider = StandaloneDatabaseProvider(context)

    fun createBandwidthMeter(
        context: Context
    ): DefaultBandwidthMeter {
        return DefaultBandwidthMeter.Builder(context).build()
    }

    /**
     * The bandwidth meter is registered as the transfer listener of the created sources; network
     * URIs are served by the given HTTP factory.
     */
    fun createDefaultDataSourceFactory(
        context: Context,
        bandwidthMeter: DefaultBandwidthMeter,
        factory: HttpDataSource.Factory
    ): DefaultDataSourceFactory {
        return DefaultDataSourceFactory(
            context,
            bandwidthMeter,
            factory
        )
    }

    fun createRenderersFactory(
        context: Context
    ): DefaultRenderersFactory {
        return DefaultRenderersFactory(context)
    }

    fun createTrackSelector(
        context: Context,
        factory: ExoTrackSelection.Factory
    ): DefaultTrackSelector {
        return DefaultTrackSelector(context, factory)
    }

    fun createPlayerController(
        player: ExoPlayer,
        mediaSourceFactory: ProgressiveMediaSource.Factory,
        audioManager: AudioManager,
        alarmAudioAttributes: AudioAttributes,
        mediaAudioAttributes: AudioAttributes,
        notificationAudioAttributes: AudioAttributes
    ): AudioFocusPlayer {
        return AudioFocusPlayer(
            player,
            mediaSourceFactory,
            audioManager,
            alarmAudioAttributes,
            mediaAudioAttributes,
            notificationAudioAttributes
        )
    }

    fun createHttpDataSourceFactory(
        context: Context
    ): HttpDataSource.Factory {
        // Only the user agent is customized; timeouts and redirect handling keep the library
        // defaults.
        return DefaultHttpDataSource.Factory()
            .setUserAgent(AppUtils.getUserAgent(context))
    }

    fun createEvictor(
    ): LeastRecentlyUsedCacheEvictor {
        // Caps the whole cache at 10 MiB (10,485,760 bytes), evicting the least recently used
        // content first once the cap is exceeded.
        return LeastRecentlyUsedCacheEvictor(10 * 1024 * 1024L)
    }

    fun createLoadControl(
    ): LoadControl {
        return DefaultLoadControl()
    }

    fun createMediaSourceFactory(
        factory: DataSource.Factory
    ): ProgressiveMediaSource.Factory {
        return ProgressiveMediaSource.Factory(factory)
    }

    fun createSimpleCache(
        context: Context,
        evictor: LeastRecentlyUsedCacheEvictor,
        databaseProvider: DatabaseProvider
    ): SimpleCache {
        // The library allows only one SimpleCache per directory at a time, so this must be created
        // once and shared.
        return SimpleCache(File(context.cacheDir, "media_cache"), evictor, databaseProvider)
    }

    fun createTrackSelectionFactory(
    ): ExoTrackSelection.Factory {
        // Adaptive selection picks between track variants by measured bandwidth.
        return AdaptiveTrackSelection.Factory()
    }

    fun createPlayer(
        context: Context,
        renderersFactory: DefaultRenderersFactory,
        trackSelector: DefaultTrackSelector,
        loadControl: LoadControl
    ): ExoPlayer {
        // The main looper means the player must be called from the main thread; WAKE_MODE_LOCAL
        // holds a partial wake lock during playback, which needs the WAKE_LOCK permission.
        return ExoPlayer.Builder(context)
            .setLooper(Looper.getMainLooper())
            .setRenderersFactory(renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setWakeMode(C.WAKE_MODE_LOCAL)
            .build()
    }

    /**
     * All three attribute sets share the music content type and differ only in usage; alarm usage
     * makes playback follow the alarm volume stream.
     */
    fun createAlarmAudioAttributes(
    ): AudioAttributes {
        return AudioAttributes.Builder()
            .setUsage(C.USAGE_ALARM)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
    }

    fun createMediaAudioAttributes(
    ): AudioAttributes {
        return AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
    }

    fun createNotificationAudioAttributes(
    ): AudioAttributes {
        return AudioAttributes.Builder()
            .setUsage(C.USAGE_NOTIFICATION)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
    }
}
