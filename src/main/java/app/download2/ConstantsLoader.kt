/*
 * Fetches remote constants through ConstantsService and stores them in preferences.
 * refreshConstants disposes any earlier subscription before it starts a new one. The request runs
 * on the io scheduler, and its result is delivered on the single scheduler to ConstantsHandler,
 * which records an analytics event and saves the constants. Failures go only to ErrorLogger.
 */
package app.download2

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.Context
import com.beltero.android.sajde.common.data.model.remote.Constants
import com.beltero.android.sajde.location.ConstantsService
import app.common.di.PreferencesHolder
import app.notify.PrayerManager
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object ConstantsLoader {

    private class ConstantsHandler(private val context: Context) : (Constants?) -> Unit {
        override fun invoke(data: Constants?) {
            // A response without its data part is dropped silently, so the constants already
            // stored stay as they were.
            if (data != null && data.data != null) {
                // track event
                AnalyticsTracker.track(AnalyticsEvent.ConstantsRequest)

                // update constants
                dagger.hilt.android.EntryPointAccessors.fromApplication(context.applicationContext, PreferencesHolder::class.java).preferences.saveConstants(
                    data, PrayerManager.getInstance().gson)
            }

        }
    }

    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            Timber.w(t)
        }
    }

    private var subscription: Disposable? = null

    fun refreshConstants(context: Context) {
        subscription?.dispose()
        subscription = ConstantsService.fetchLocations()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.single())
            .subscribe(ConstantsHandler(context), ErrorLogger)
    }
}
