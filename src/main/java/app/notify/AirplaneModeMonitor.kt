/*
 * Publishes airplane mode state through a BehaviorSubject: startObserving emits the current value
 * and registers a content observer that re-reads and emits the setting on each change, and
 * stopObserving unregisters it. The isObserving flag turns repeated start or stop calls into
 * no-ops.
 */
package app.notify

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import com.beltero.android.sajde.geo.QiblaUtils
import logging.Logger
import io.reactivex.subjects.BehaviorSubject

/**
 * Watches the airplane mode setting and publishes its state through [subject]
 */

class AirplaneModeMonitor(private val context: Context) {
    private var isObserving = false
    val subject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private val observer = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            val isInAirplaneMode = isAirplaneModeOn()
            Logger.log("isInAirplaneMode: $isInAirplaneMode")
            subject.onNext(isInAirplaneMode)
        }
    }

    private fun isAirplaneModeOn(): Boolean {
        return QiblaUtils.isAirplaneModeOn(context)
    }

    fun startObserving() {
        if (isObserving) {
            return
        }

        isObserving = true

        // Seeding the subject first means subscribers get a value even if the setting never
        // changes.
        subject.onNext(isAirplaneModeOn())

        context.contentResolver.registerContentObserver(QiblaUtils.getAirplaneModeUri(), true, observer)
    }

    fun stopObserving() {
        if (!isObserving) {
            return
        }

        isObserving = false
        context.contentResolver.unregisterContentObserver(observer)
    }

}
