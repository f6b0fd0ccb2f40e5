/*
 * Finds the device location for an activity and turns it into a stored prayer location.
 * requestLocation starts PrayerManager's location client and reports each stage as a
 * LocationResult2 through onReady, plus true/false into an optional BehaviorSubject. When
 * fetchClosest is set, it chains getClosestLocations, which queries ConstantsService on the io
 * scheduler and inserts the first match. checkUserOutOfCurrentLocation compares a fresh fix
 * against PrayerManager's locationSubject. showCalcMethodPopup lets the user pick a method and
 * routes the choice through onCalcMethodSelected into finishWithLocation, which hands the location
 * to PrayerManager before any navigation.
 */
package com.beltero.android.sajde.util.location

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.location.Location
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.beltero.android.sajde.MainActivity
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.PreferencesHolder
import com.beltero.android.sajde.location.ConstantsService
import com.beltero.android.sajde.location.CalculationMethodsPopup
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.AppUtils
import app.notify.PrayerManager
import app.notify.postIfStarted
import app.notify.showMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * With no network this emits false and NO_CONNECTION at once and never starts the client.
 * Otherwise the client gets five callbacks in order: location ready, failure, settings result
 * code, prompt ok and prompt cancel. A fix first emits resultValue, and a failed lookup may later
 * emit false. With the default resultValue of true, a fix followed by a lookup error gives
 * subscribers true and then false.
 */
fun AppCompatActivity.requestLocation(
		callback: BehaviorSubject<Boolean>? = null,
		disposables: CompositeDisposable? = null,
		onClosestFound: ((GeoLocationEntity, Boolean) -> Unit)? = null,
		resultValue: Boolean = true,
		onReady: ((LocationResult2) -> Unit)? = null,
		fetchClosest: Boolean = true,
		onLocation: ((Location) -> Unit)? = null
) {
	if (AppUtils.isNetworkConnected()) {
		PrayerManager.getInstance().locationClient.start(
				this,
				{ location ->
					Timber.v("onLocationReady %s", location)
					onReady?.invoke(LocationResult2.LOCATION_READY)
					callback?.onNext(resultValue)
					// The lookup, or onLocation, runs only when postIfStarted(null) returns true;
					// otherwise subscribers just receive false.
					if (postIfStarted(null)) {
						if (fetchClosest) {
							val prayerManager = PrayerManager.getInstance()
							// Any earlier request kept in prayerManager.callback is disposed before
							// the new one replaces it below, so only the latest lookup stays
							// stored.
							prayerManager.callback?.dispose()
							// The three result lambdas run on the io thread, since
							// getClosestLocations sets no observeOn, so UI work inside them is
							// wrapped in runOnUiThread.
							val sub = PrayerManager.getInstance().locationClient.getClosestLocations(
									location,
									{ geoLocation, shouldUpdateTimings ->
										if (!postIfStarted(null) {
													runOnUiThread {
														Timber.v("location title: %s", geoLocation.title)
														onReady?.invoke(LocationResult2.CLOSEST_LOCATION_FOUND)
														onClosestFound?.invoke(
																geoLocation,
																shouldUpdateTimings
														)
													}
												}) {
											callback?.onNext(false)
										}
									},
									{
										postIfStarted(null) {
											runOnUiThread {
												onReady?.invoke(LocationResult2.CLOSEST_LOCATION_NOT_FOUND)
											}
											callback?.onNext(false)
										}
									},
									{
										postIfStarted(null) {
											runOnUiThread {
												onReady?.invoke(LocationResult2.CLOSEST_LOCATION_ERROR)
											}
											callback?.onNext(false)
										}
									}
							)
							// The subscription is kept both by the caller's disposables and by
							// PrayerManager.callback, so the next request can dispose it.
							disposables?.add(sub)
							prayerManager.callback = sub
						} else {
							// Without fetchClosest the raw Location goes to onLocation, and
							// nothing further is emitted on callback.
							onLocation?.invoke(location)
						}

					} else {
						callback?.onNext(false)
					}
				},
				{ error ->
					postIfStarted(null) {
						Timber.v("onLocationFailed %s", error)
						onReady?.invoke(LocationResult2.LOCATION_FAILED)
						callback?.onNext(false)
					}
				},
				{
					// 0 means the location settings are satisfied
					if (it == 0) {
						postIfStarted(null) {
							Timber.v("onLocationSettingsResult success")
							onReady?.invoke(LocationResult2.LOCATION_SUCCESS)
							callback?.onNext(true)
						}
					} else {
						// Any nonzero code is reported as resolution required and emits false.
						postIfStarted(null) {
							Timber.v("onLocationSettingsResult resolution required")
							onReady?.invoke(LocationResult2.LOCATION_RESOLUTION_REQUIRED)
							callback?.onNext(false)
						}
					}
				},
				{
					Timber.v("onLocationPromptOk1")
					postIfStarted(null) {
						Timber.v("onLocationPromptOk2")
						onReady?.invoke(LocationResult2.LOCATION_PROMPT_OK)
						callback?.onNext(true)
					}
				},
				{
					Timber.v("onLocationPromptCancel1")
					postIfStarted(null) {
						Timber.v("onLocationPromptCancel2")
						onReady?.invoke(LocationResult2.LOCATION_PROMPT_CANCEL)
						callback?.onNext(false)
					}
				}
		)
	} else {
		callback?.onNext(false)
		onReady?.invoke(LocationResult2.NO_CONNECTION)
	}
}

/**
 * Only the first returned location is used, and a null result from insert counts as not found.
 * shouldUpdateTimings is true only when an id is already stored and differs: stored 7 and inserted
 * 9 give true, while no stored id gives false. The caller owns the returned Disposable.
 */
fun LocationDetector.getClosestLocations(
		location: Location,
		onFound: ((GeoLocationEntity, Boolean) -> Unit)?,
		onNotFound: (() -> Unit)?,
		onError: (() -> Unit)?
): Disposable {
	val observable = ConstantsService.getClosestLocations(location)
			.subscribeOn(Schedulers.io())

	return observable
			.subscribe({ locations ->
				Timber.v("locationResponse ok")
				if (locations.isNotEmpty()) {
					val geoLocation = GeoLocationEntity.insert(locations[0],
							locations[0].method)
					if (geoLocation != null) {
						var shouldUpdateTimings = false
						val geoLocationId = PrayerManager.getInstance().geoLocationId
						if (geoLocationId != null) {
							shouldUpdateTimings = geoLocationId != geoLocation.id
						}
						onFound?.invoke(
								geoLocation,
								shouldUpdateTimings
						)
					} else {
						onNotFound?.invoke()
					}
				} else {
					onNotFound?.invoke()
				}
			}, { error ->
				Timber.e(error, "locationResponse error, location: %s",
						LocationUtils.describe(location))
				onError?.invoke()
			})
}

/**
 * Without a stored location the result is (null, false) and the client is not started. The
 * distance is in metres and is compared with the radius preference, which defaults to 5000: a
 * distance of 6200 gives true. A failure gives (null, false).
 */
fun LocationDetector.checkUserOutOfCurrentLocation(onResult: ((location: Location?, outOfCurrentLocation: Boolean) -> Unit)?) {
	val locationSubject = PrayerManager.getInstance().locationSubject.value
	if (locationSubject != null) {
		PrayerManager.getInstance().locationClient.start(
				success = { location ->
					val distance = location.distanceTo(locationSubject.location)
					val radius = PreferencesHolder.preferences
						.getLong("current_location_radius", 5000)
					Timber.v("isUserOutOfCurrentLocation onLocationReady: $location" +
							", distance: $distance, radius: $radius")
					onResult?.invoke(location, distance > radius)
				},
				failure = { error ->
					Timber.v("isUserOutOfCurrentLocation onLocationFailed: $error")
					onResult?.invoke(null, false)
				})
	} else {
		onResult?.invoke(null, false)
	}
}

fun AppCompatActivity.finishWithLocation(
		geoLocation: GeoLocationEntity,
		fromSearch: Boolean,
		methodId: Int? = null,
		options: Bundle? = null,
		onDone: (() -> Unit)? = null
) {
	// The location and method are stored before MainActivity is started.
	PrayerManager.getInstance().setGeoLocation(
			geoLocation,
			methodId,
			fromSearch,
			this
	)

	// A null options bundle behaves like the defaults: search not launched, and the activity
	// finishes.
	val launchedSearch = options?.getBoolean("LAUNCHED_SEARCH_LOCATION", false) ?: false
	val finishActivity = options?.getBoolean("FINISH_ACTIVITY", true) ?: true

	setResult(Activity.RESULT_OK)
	if (!launchedSearch) {
		// Opens MainActivity as a new task with request code 12 and a fade animation.
		startActivityForResult(
				Intent(this, MainActivity::class.java)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
				12,
				ActivityOptions.makeCustomAnimation(this,
						R.anim.fade_in, R.anim.fade_out).toBundle()
		)
	}
	if (finishActivity) finish()
	// onDone runs after finish() has been requested, not after the activity is gone.
	onDone?.invoke()
}

fun AppCompatActivity.showCalcMethodPopup(
		currentPopup: CalculationMethodsPopup?,
		geoLocation: GeoLocationEntity,
		fromSearch: Boolean,
		options: Bundle? = null,
		onDone: (() -> Unit)? = null,
		callback: BehaviorSubject<Boolean>? = null,
		dismissOnSelect: Boolean = true,
		showOnCreate: Boolean = true
): CalculationMethodsPopup? {
	try {
		// A popup that is still showing is returned unchanged, so repeated calls don't stack
		// popups; otherwise the old one is unbound and dismissed first.
		if (currentPopup != null && currentPopup.isShowing) return currentPopup
		currentPopup?.unbindLifecycle(lifecycle)
		currentPopup?.dismiss()
		val popup = CalculationMethodsPopup.create(
				this, geoLocation, callback, dismissOnSelect, showOnCreate)

		popup.setResultListener {
			onCalcMethodSelected(this, geoLocation, fromSearch, options, onDone, it)
		}

		// The popup is shown only while the activity is alive, but it is bound to the lifecycle
		// either way.
		if (AppUtils.isActivityAlive(this)) popup.show()
		popup.bindLifecycle(lifecycle)
		return popup
	} catch (e: Exception) {
		val error = getString(R.string.quran_extract_error)
		showMessage(error)
		e.printStackTrace()
		return null
	}
}

/**
 * Only action 0 with a method_id other than -1 leads to finishWithLocation; null data, other
 * actions or a missing id do nothing.
 */
private fun onCalcMethodSelected(activity: AppCompatActivity, geoLocation: GeoLocationEntity,
								 fromSearch: Boolean, options: Bundle?,
								 onDone: (() -> Unit)?, data: Intent?) {
	if (data != null) {
		val action = data.getIntExtra("action", -1)
		when (action) {
			0 -> {
				val methodId = data.getIntExtra("method_id", -1)
				if (methodId != -1) {
					activity.finishWithLocation(geoLocation, fromSearch,
							methodId, options, onDone)
				}
			}
		}
	}
}
