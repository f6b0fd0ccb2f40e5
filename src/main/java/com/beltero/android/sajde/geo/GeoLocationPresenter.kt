package com.beltero.android.sajde.geo

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import ui.base.BasePresenter

/**
 * Location state of the qibla screens: requestLocation reports into [loadingSubject] whether a
 * location lookup is running, and the bound screen shows it through setGpsListening.
 */
class GeoLocationPresenter : BasePresenter<CompassSettingsListener>() {
    val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private var subscription: Disposable? = null

    fun bindView(view: CompassSettingsListener, savedInstanceState: Bundle?) {
        attach(view, savedInstanceState)
        subscription?.dispose()
        subscription = loadingSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loading -> attachedView?.setGpsListening(loading) }
    }

    fun unbindView() {
        subscription?.dispose()
        subscription = null
        detach()
    }
}
