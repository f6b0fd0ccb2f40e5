package com.beltero.android.sajde.models.zikr

import android.os.Bundle

import com.beltero.android.sajde.R
import com.beltero.android.sajde.quran.DownloadResult
import com.beltero.android.sajde.services.DownloadService

import java.util.concurrent.Callable

import m.b.u.d

internal class ZikrPresenterDownloadZikrAudioCallable(
    private val presenter: ZikrPresenter,
    private val zikrBase: ZikrBaseEntity
) : Callable<DownloadResult> {

    /**
     * Sets up the zikr notification id and audio URL, attaches the progress handlers, and only
     * then starts the download, so progress during it can reach the view.
     */
    override fun call(): DownloadResult {
        val bundle = Bundle()
        bundle.putInt(DownloadService.notificationId, DownloadService.ZIKR_NOTIFICATION_ID)
        bundle.putString("url", zikrBase.audio)

        val downloadService = DownloadService()
        downloadService.progressObservable().y(m.b.y.a.b()).o(
            m.b.s.c.a.a()).v(
            d<Int>
            {

                val progressMessage = "progress: $it"
                // The view is nullable, so progress and errors are dropped while no view is
                // attached.
                presenter.view?.showDownloadProgress(it)
            },
            d<Throwable> {

                r.a.a.b(it)
                presenter.view?.showError(R.string.quran_extract_error)
            })

        return downloadService.download(bundle)
    }
}
