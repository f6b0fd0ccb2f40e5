package com.beltero.android.sajde.models.zikr

import android.os.Bundle
import app.dhikr.DhikrTheme
import app.dhikr.data.DhikrSyncRemoteDataSource
import app.di.DatabaseModule
import app.download2.FileDownloader
import app.download2.InstanceIdManager
import app.language.LanguageResolver
import app.quran.menu.DownloadFile
import app.quran.menu.DownloadStatus
import com.beltero.android.sajde.api.response.Zikr.JamaatZikrSyncData
import com.beltero.android.sajde.api.response.Zikr.JamaatZikrSyncMeta
import com.beltero.android.sajde.api.response.Zikr.JamaatZikrSyncResponse
import com.beltero.android.sajde.quran.DownloadResult
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppModule
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.zikr.ColorSettings
import com.beltero.android.sajde.zikr.ZikrView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import settings.prefs.AppPreferences
import timber.log.Timber
import java.io.File

/**
 * The old dhikr screen's logic (ZikrActivity as its ZikrView): its settings from the dhikr
 * preferences, the dhikr lists from the backend, the current dhikr's audio (downloaded into
 * ZikrManager.AUDIO_DIR before it plays) and the jamaat counts sent to the backend.
 */
class ZikrPresenter(private val preferences: AppPreferences) {

    /** The attached screen; nothing reaches it while none is. */
    var view: ZikrView? = null
        private set

    private val disposables = CompositeDisposable()

    private val downloads = CompositeDisposable()

    private val syncSource by lazy {
        val app = App.appContext!!.applicationContext as App
        val client = AppModule.provideOkHttpClient(AppModule.provideLanguageInterceptor(App.appContext!!, app.languageProvider))
        DhikrSyncRemoteDataSource(DatabaseModule.provideDhikrService(AppModule.provideGsonConverterFactory(), client))
    }

    /** Attaches the screen; state is its saved state, which the presenter keeps nothing of. */
    fun attach(view: ZikrView, state: Bundle?) {
        this.view = view
    }

    /** Detaches the screen and drops the loads, downloads and syncs still running. */
    fun detach() {
        view = null
        disposables.clear()
        downloads.clear()
    }

    fun getColorSettings() = ColorSettings(if (preferences.isDarkMode()) DhikrTheme.DARK else DhikrTheme.LIGHT)

    /** The text size (sp) of the dhikr pages: larger in the large text mode. */
    fun getTextSize(): Float = if (preferences.isLargeTextMode()) 26f else 20f

    fun isArabicOn() = preferences.isArabicOn()

    fun isTranscriptOn() = preferences.isTranscriptOn()

    fun isSoundOn() = preferences.isSoundOn()

    fun isVibrationOn() = preferences.isVibrationOn()

    fun isRepeatOn() = preferences.isPlayerRepeatOn()

    fun isCurrentJamaatZikrDone(): Boolean =
        ZikrManager.getInstance().currentJamaatZikr?.jamaatZikrBase?.isAllDone == true

    /** Keeps the dhikr counted (a jamaat one or a personal one) for the next start. */
    fun saveZikrMode(jamaat: Boolean, zikrId: Int) {
        preferences.setRecentJamaatZikr(jamaat)
        preferences.setRecentZikr(zikrId)
    }

    fun onRepeatClicked() {
        preferences.setPlayerRepeatOn(!preferences.isPlayerRepeatOn())
        view?.updateRepeatIcon(preferences.isPlayerRepeatOn())
    }

    /**
     * The stored audio file of the current dhikr, or null when it has none on the device.
     */
    fun getZikrAudioFullPath(): String? {
        val name = ZikrManager.getInstance().currentZikr?.zikrBase?.audioFilePath ?: return null
        val file = File(ZikrManager.AUDIO_DIR, name)
        return if (file.exists()) file.absolutePath else null
    }

    /**
     * Plays the current dhikr's audio, resuming it when the file is there, else downloading it
     * first (the screen shows the progress) and playing it from the start.
     */
    fun onZikrPlayClicked() {
        val path = getZikrAudioFullPath()
        if (path != null) {
            view?.resumeAudio(path)
            return
        }
        val zikrBase = ZikrManager.getInstance().currentZikr?.zikrBase ?: return
        val url = zikrBase.audio ?: return
        view?.showDownloading()
        val downloader = FileDownloader()
        downloads.add(downloader.progress
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.updateDownloadProgress(it) }, { Timber.w(it) }))
        downloads.add(Single.fromCallable { toResult(downloader.download(FileDownloader.createBundle(url))) }
            .map(ZikrPresenterDownloadMapper(zikrBase))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                view?.onDownloadComplete()
                val audio = result.filePath
                if (audio != null) {
                    view?.playAudio(audio, 0L)
                } else {
                    view?.showDownloadProgressText(R.string.quran_extract_error)
                }
            }, {
                Timber.w(it)
                view?.onDownloadComplete()
                view?.showToast(R.string.quran_extract_error)
            }))
    }

    /**
     * The download as a DownloadResult: the downloaded file's name (in the app's files folder) and
     * whether it completed; ZikrPresenterDownloadMapper moves it into the audio folder.
     */
    private fun toResult(download: DownloadFile) = DownloadResult().apply {
        status = if (download.status == DownloadStatus.COMPLETED) DownloadStatus.COMPLETED else DownloadStatus.ERROR
        fileName = download.name
    }

    /** Stops a download still running (the screen stops the playback itself). */
    fun onZikrPauseClicked() {
        downloads.clear()
    }

    /**
     * Loads the dhikr lists of the current language from the backend (ZikrDataSource stores them)
     * and tells the screen; the lists changed when either came back non-empty.
     */
    fun updateZikrs() {
        val language = LanguageResolver.getCurrentLanguageId()
        val status = listOf(1.toShort(), 2.toShort())
        disposables.add(Single.zip(
            JamaatZikrEntity.getJamaatZikrs(language, null, true, status, JamaatZikrBaseEntity.getMaxTSDateTime()).onErrorReturnItem(emptyList()),
            ZikrEntity.getZikrs(language, true, status, ZikrBaseEntity.getMaxTSDateTime()).onErrorReturnItem(emptyList()),
            ZikrPresenterUpdateCombiner
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lists -> view?.onZikrsLoaded(lists.zikrs.isNotEmpty() || lists.jamaatZikrs.isNotEmpty()) }, { Timber.w(it) }))
    }

    /**
     * Sends the pending counts of the jamaat dhikrs that are due (ZikrSyncEntity.timeToSync; lite
     * sends any pending count at once).
     */
    fun sync(lite: Boolean) {
        for (jamaatZikr in ZikrManager.getInstance().jamaatZikrs) {
            val jamaatZikrId = jamaatZikr.jamaatZikrBase.zikrId
            if (ZikrManager.getInstance().getZikrSync(jamaatZikrId).timeToSync(lite, false)) {
                startSync(jamaatZikrId, lite, false)
            }
        }
    }

    /**
     * Sends one jamaat dhikr's pending count (when due, or at once when jamaatZikrSelected): the
     * count goes out as not yet synced, and the backend's total and participants come back
     * (JamaatZikrSyncMapper; JamaatZikrSyncErrorMapper when it fails); the screen then shows them.
     */
    fun startSync(jamaatZikrId: Int?, lite: Boolean, jamaatZikrSelected: Boolean) {
        if (jamaatZikrId == null) return
        val manager = ZikrManager.getInstance()
        val sync = manager.getZikrSync(jamaatZikrId)
        if (!sync.timeToSync(lite, jamaatZikrSelected)) return
        val pending = sync.pendingAmount
        sync.setNotSyncedAmount(pending, null, null)
        disposables.add(Single.fromCallable {
            val data = runBlocking {
                syncSource.insertEvent(jamaatZikrId.toLong(), InstanceIdManager.instanceId,
                    AppUtils.getAppVersionName(App.appContext), pending.toInt())
            }
            // The backend counts the user among the participants with each sync (start 1).
            JamaatZikrSyncResponseContainer(jamaatZikrId, toResponse(data), 1)
        }
            .flatMapCompletable(JamaatZikrSyncMapper(jamaatZikrId))
            .onErrorResumeNext(JamaatZikrSyncErrorMapper(jamaatZikrId))
            .doOnSubscribe(JamaatZikrSyncingMarker(jamaatZikrId))
            .doFinally { manager.setIsSyncing(jamaatZikrId, false) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.onJamaatZikrUpdated(jamaatZikrId) }, { Timber.w(it) }))
    }

    /**
     * The backend's answer as the legacy sync response: with its total and participants (code
     * 200), or without (no answer).
     */
    private fun toResponse(data: com.beltero.android.sajde.dhikr.data.api.response.JamaatDhikrSyncData?) = JamaatZikrSyncResponse().apply {
        if (data != null) {
            meta = JamaatZikrSyncMeta().apply { code = 200 }
            this.data = JamaatZikrSyncData().apply {
                amount = data.amount
                participants = data.participants
            }
        }
    }
}
