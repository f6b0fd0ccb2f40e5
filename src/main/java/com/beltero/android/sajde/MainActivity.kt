package com.beltero.android.sajde

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.notify.PrayerManager
import com.google.gson.reflect.TypeToken
import com.beltero.android.sajde.common.data.model.remote.MainLinkItem
import com.beltero.android.sajde.models.HijriDateEntity
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.util.location.finishWithLocation
import org.joda.time.DateTime
import timber.log.Timber

class MainActivity : MainActivityBase() {

    /**
     * Holds the activity and the original location for the dialog fallback for as long as the
     * callback is referenced.
     */
    private class LocationResultHandler(
        activity: MainActivity,
        location: Location
    ) : (GeoLocationEntity, Boolean) -> Unit {

        private val activity = activity
        private val location = location

        fun handleLocation(geoLocation: GeoLocationEntity, ok: Boolean) {
            // When ok is false, nothing happens.
            if (ok) {
                val extras = Bundle().apply {
                    putBoolean("LAUNCHED_SEARCH_LOCATION", true)
                    putBoolean("FINISH_ACTIVITY", false)
                }

                // Order of choice: the last calculation method used for this location, then the
                // location's verified method, otherwise the user picks in the dialog.
                val geoLocationRel = GeoLocationCalcMethodRelEntity.findLastUsedRel(geoLocation.id)

                if (geoLocationRel != null) {
                    activity.finishWithLocation(
                        geoLocation,
                        true,
                        geoLocationRel.calculationMethod.id,
                        extras
                    )
                } else if (geoLocation.hasVerifiedMethod()) {
                    activity.finishWithLocation(
                        geoLocation,
                        true,
                        extras = extras
                    )
                } else {
                    activity.showLocationDialog(location, geoLocation)
                }
            }
        }

        override fun invoke(p1: GeoLocationEntity, p2: Boolean) {
            handleLocation(p1, p2)
        }
    }

    private class StringResultHandler(
        activity: MainActivity
    ) : (String?) -> Unit {

        private val activity = activity

        fun handleString(value: String?) {
            // This runs for every result, including null. Only a non-null value is loaded as an ad
            // link.
            activity.hideAdViews(false)
            if (value != null) {
                activity.loadAdLink(value)
            }
        }

        override fun invoke(p1: String?) {
            handleString(p1)
        }
    }


    private class ViewModelStoreProvider(
        activity: ComponentActivity
    ) : () -> ViewModelStore {

        private val activity = activity

        override fun invoke() = activity.viewModelStore
    }

    private class DefaultFactoryProvider(
        activity: ComponentActivity
    ) : () -> ViewModelProvider.Factory {

        private val activity = activity

        override fun invoke() = activity.defaultViewModelProviderFactory
    }

    private class CreationExtrasFallbackProvider(
        fallbackProducer: (() -> CreationExtras?)?,
        activity: ComponentActivity
    ) : () -> CreationExtras {

        private val fallbackProducer = fallbackProducer
        private val activity = activity

        /**
         * The caller's producer wins when it returns non-null. Otherwise the activity's default
         * extras are used.
         */
        override fun invoke(): CreationExtras {
            fallbackProducer?.invoke()?.also {
                return it
            }
            return activity.defaultViewModelCreationExtras
        }
    }

    private class MainLinkClickListener(
        url: String,
        activity: MainActivity,
        bundle: Bundle
    ) : (View) -> Unit {
        private val url = url
        private val activity = activity
        private val bundle = bundle

        fun openLink(it: View) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // The link is opened and logged only when some activity resolves ACTION_VIEW for it.
            // Otherwise the click does nothing.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.analytics.logEvent("main_link", bundle)
                activity.startActivity(intent)
            }
        }

        override fun invoke(p1: View) {
            openLink(p1)
        }
    }


    /**
     * Subclassing TypeToken keeps the full generic map type at runtime for Gson.
     */
    private class MainLinkFooType : TypeToken<HashMap<String, List<MainLinkItem>>>() {
    }

    private object ShowSheetClickListener : (View) -> Unit {
        fun showSheet(it: View) {
            // Nothing happens when getPrayerScheduler returns null.
            PrayerManager.getInstance().getPrayerScheduler()
                ?.refresh(true)
        }

        override fun invoke(p1: View) {
            showSheet(p1)
        }
    }

    private object GeolocationErrorLogger : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            Timber.e(throwable, "geolocation error")
        }
    }

    private class HijriDateMapper(
        dateTimeZoneId: String,
        time: DateTime
    ) : (String) -> Any {
        private val dateTimeZoneId = dateTimeZoneId
        private val time = time

        /**
         * The input string is ignored. The result depends only on the zone id and time captured at
         * construction.
         */
        override fun invoke(p1: String) = HijriDateEntity.getHijriDate(
            dateTimeZoneId,
            time
        )
    }

    private object HijriDateErrorLogger : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            Timber.e(p1, "hijri date error")
        }
    }

    private class FunctionObserver constructor(
        val function: (Any?) -> Unit
    ) : Observer<Any?> {

        override fun onChanged(value: Any?) {
            function(value)
        }

        /**
         * Two wrappers of the same function compare equal, so collections and LiveData treat them
         * as one observer. hashCode matches equals.
         */
        override fun equals(other: Any?): Boolean {
            if (other !is FunctionObserver) return false
            return function == other.function
        }

        override fun hashCode(): Int = function.hashCode()
    }

}
