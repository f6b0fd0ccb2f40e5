/*
 * Runs a zikr audio download when called, building the request bundle from the zikr notification
 * id and the audio URL. Progress and errors from the download service are sent to the presenter's
 * view on the main thread. The DownloadResult goes back to the caller.
 */
package com.beltero.android.sajde.models.zikr

import android.os.Bundle

import com.beltero.android.sajde.R
import com.beltero.android.sajde.quran.DownloadResult
import com.beltero.android.sajde.services.DownloadService

import java.util.concurrent.Callable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

internal class ZikrPresenterDownloadZikrAudioCallable(
    private val presenter: ZikrPresenter,
    private val zikrBase: ZikrBaseEntity
) : Callable<DownloadResult> {

    override fun call(): DownloadResult {
        val bundle = Bundle()
        bundle.putInt(DownloadService.notificationId, DownloadService.ZIKR_NOTIFICATION_ID)
        bundle.putString("url", zikrBase.audio)

        val downloadService = DownloadService()
        downloadService.progressObservable().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(
            Consumer<Int>
            {

                val progressMessage = "progress: $it"
                // The view is nullable, so progress is dropped when no view is attached.
                presenter.view?.showDownloadProgress(it)
            },
            Consumer<Throwable> {

                Timber.e(it)
                presenter.view?.showError(R.string.quran_extract_error)
            })

        // The result comes straight from the service's download call, made on whatever thread
        // invoked call().
        return downloadService.download(bundle)
    }
}
