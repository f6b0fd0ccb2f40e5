/*
 * Implements Analytics on Firebase Analytics: init obtains the instance and turns collection on,
 * and the logging methods forward to it while catching and logging any exception.
 */
package app.notify

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.beltero.android.sajde.common.util.Analytics
import logging.Logger

class FirebaseAnalyticsTracker : Analytics {

    /**
     * Stays null until init runs, so calls made before then are silently dropped by the safe
     * calls.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun logEvent(key: String, data: Bundle?) {
        try {
            firebaseAnalytics?.logEvent(key, data)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun setUserProperty(key: String, value: String?) {
        try {
            firebaseAnalytics?.setUserProperty(key, value)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun isEnabled(context: Context): Boolean {
        // Reports enabled when FirebaseApp.initializeApp returns an app for this context, and
        // disabled when it returns null.
        return FirebaseApp.initializeApp(context) != null
    }

    override fun trackScreen(activity: Activity, name: String) {
        try {
            firebaseAnalytics?.setCurrentScreen(activity, name, null)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)?.apply {
            setAnalyticsCollectionEnabled(true)
        }
    }

}
