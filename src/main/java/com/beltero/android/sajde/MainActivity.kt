/*
 * Drives the home screen: today's six prayer times with the current one highlighted, a per-second
 * countdown to the next prayer, the clock and the date and location header, per-prayer sound
 * toggles and an optional home link read from preferences. PrayerManager is the source of data.
 * onResume subscribes to its location subject and its scheduler's status stream, and each status
 * picks the loading, error or times views. A minute-tick receiver and a CountDownTimer keep the
 * labels current between emissions. onPause disposes the subscriptions, unregisters the receiver
 * and cancels the timer, and onResume builds them again, so the two must stay paired.
 */
package com.beltero.android.sajde

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import wallpaper.WallpaperDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.google.android.material.button.MaterialButton
import com.google.gson.reflect.TypeToken
import com.beltero.android.sajde.billing.BillingActivity
import com.beltero.android.sajde.common.data.model.remote.MainLinkItem
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.StorageHelper.getDrawableOrNull
import com.beltero.android.sajde.AppUtils.formatTimeWithMarker
import com.beltero.android.sajde.AppUtils.formatTitleSpan
import com.beltero.android.sajde.AppUtils.getAppVersionName
import com.beltero.android.sajde.AppUtils.getPrayerName
import com.beltero.android.sajde.AppUtils.getTimeFormatPattern
import com.beltero.android.sajde.AppUtils.isActivityAlive
import com.beltero.android.sajde.AppUtils.isNetworkConnected
import com.beltero.android.sajde.AppUtils.now
import com.beltero.android.sajde.AppUtils.toUtc
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.geo.CompassActivity
import com.beltero.android.sajde.location.ClosestLocationPopup
import com.beltero.android.sajde.location.SearchLocationActivity
import com.beltero.android.sajde.location.SetupLocationActivity
import com.beltero.android.sajde.models.HijriDateEntity
import com.beltero.android.sajde.models.HijriFormat
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.quran2.ui.WelcomeActivity
import com.beltero.android.sajde.util.location.checkUserOutOfCurrentLocation
import com.beltero.android.sajde.util.location.requestLocation
import app.notify.PermissionHelper
import app.notify.PrayerManager
import app.ui.binding.ActivityMainBinding
import analytics.AnalyticsTracker
import analytics.AnalyticsEvent
import javax.inject.Inject
import app.language.LanguageManager
import app.language.LanguageResolver
import org.joda.time.DateTimeFieldType
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import permission.PermissionBottomSheet
import prefs.stringLiveData
import com.bumptech.glide.request.target.ViewTarget
import app.permission.PermissionViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.bumptech.glide.request.transition.Transition
import timber.log.Timber
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.util.location.finishWithLocation
import org.joda.time.DateTime

class MainActivity : MainActivityBase(), PermissionBottomSheet.Listener {
    @Inject
    lateinit var languageProvider: LanguageManager
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var preferences: Preferences
    @Inject
    lateinit var bgManager: WallpaperDrawableFactory
    @Inject
    lateinit var analytics: Analytics

    /**
     * Target of the home link, resolved in setMainAdLink and read again when the image finishes
     * loading. It keeps its last value when no item is chosen.
     */
    private var adLink: String? = null
    private lateinit var binding: ActivityMainBinding

    /**
     * Registered in each onResume and unregistered in onPause.
     */
    private var timeTickReceiver: BroadcastReceiver? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the location and status subscriptions. It is recreated in every onResume because
     * onPause disposes it, and a disposed CompositeDisposable disposes anything added later at
     * once.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * The pending Hijri date lookup. It is disposed before each new lookup, so an older result
     * cannot overwrite a newer one, and again in onStop.
     */
    private var dataDisposable: Disposable? = null

    /**
     * View ids of the current prayer's time and label, set by updatePrayerHighlight and read by
     * highlightPrayer.
     */
    private var prayerTimeViewId: Int = 0
    private var prayerLabelViewId: Int = 0
    /**
     * Index of the next prayer, named in the time-left panel; -1 means none yet and leaves the
     * name untouched.
     */
    private var currentPrayerIndex: Int = -1
    /**
     * Set when the countdown reaches zero, so the next minute tick reloads prayer times once and
     * then clears it.
     */
    private var isDayChanged: Boolean = false
    /**
     * Gates the Hijri lookup in updateHeaderAndTimes. It is true after onResume and on the 00:00
     * tick and false on every other tick, so the date is not reloaded each minute.
     */
    private var shouldRefreshTimes: Boolean = true
    /**
     * Rebuilt in each onResume, so a changed 12/24-hour setting shows on return.
     */
    private var timeFormatter: DateTimeFormatter = DateTimeFormat.forPattern(getTimeFormatPattern())
    /**
     * Ordered by prayer index 0 to 5, the same order as the scheduler's time texts and the sound
     * preferences.
     */
    private val prayerButtonIds = listOf(
        R.id.fajrButton, R.id.shuruqButton, R.id.dhuhrButton,
        R.id.asrButton, R.id.maghribButton, R.id.ishaButton
    )

    private var tooltip: MainMenuPopup? = null
    private var locationDialog: ClosestLocationPopup? = null
    private var updateDialog: AlertDialog? = null
    private var rateAppDialog: RateAppPopup? = null

    private var bottomSheet: PermissionBottomSheet? = null
    private val viewModel: PermissionViewModel by viewModels()
    /**
     * Kept so onDestroy can remove the background observer.
     */
    private var backgroundLiveData: LiveData<String?>? = null
    private var homeLinkLiveData: LiveData<String?>? = null

    /**
     * The chosen link item. Its action is read when the click is bound, which for images happens
     * only after loading ends.
     */
    private var mainLinkItem: MainLinkItem? = null

    /**
     * Binds the click by action. "openUrl" opens the URL in a viewing intent. "deepLink" supports
     * only "donation", which opens billing. Any other action or deep link hides both link views
     * instead. Each click logs "main_link" with the URL.
     */
    private fun handleAdClick(view: View?, action: String?, url: String) {
        val params = Bundle()
        params.putString("link", url)
        when (action) {
            "openUrl" -> {
                view?.setThrottleOnClickListener {
                    analytics.logEvent("main_link", params)
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
            "deepLink" -> {
                if (url == "donation") {
                    view?.setThrottleOnClickListener {
                        analytics.logEvent("main_link", params)
                        startActivity(Intent(this, BillingActivity::class.java))
                    }
                } else {
                    hideAdViews(false)
                }
            }
            else -> hideAdViews(false)
        }
    }

    private fun hidePrayerViews() {
        binding.RelativeLayoutCenter.visibility = View.GONE
        binding.RelativeLayoutNC.visibility = View.GONE
        binding.timeLeftLayoutContainer.visibility = View.GONE
    }

    private fun hideLoading() {
        // INVISIBLE rather than GONE, so the view keeps its place in the layout.
        binding.loadingLl.visibility = View.INVISIBLE
    }

    /**
     * Hides both link views and drops their listeners, so a hidden view cannot fire an old action.
     * Only onPause passes releaseImage, which also clears the Glide request and its image; other
     * callers keep the image.
     */
    private fun hideAdViews(releaseImage: Boolean) {
        if (releaseImage) {
            Glide.with(binding.adImageLink).clear(binding.adImageLink)
        }
        binding.adImageLink.setOnClickListener(null)
        binding.adImageLink.visibility = View.GONE
        binding.adTextLink.setOnClickListener(null)
        binding.adTextLink.visibility = View.GONE
    }

    private fun showNoConnectionLayout() {
        binding.RelativeLayoutCenter.visibility = View.GONE
        binding.timeLeftLayoutContainer.visibility = View.GONE
        binding.RelativeLayoutNC.visibility = View.VISIBLE
    }

    /**
     * Resets every color and sound icon, then colors the current prayer. The scheduler's current
     * index maps 0 to 5 onto the matching time and label ids; for example, 3 colors asrTime and
     * asrLabel. Any other index returns after the reset and leaves the ids from the previous call.
     * With no scheduler nothing is colored.
     */
    private fun updatePrayerHighlight() {
        resetPrayerColors()
        prayerButtonIds.forEachIndexed { index, id ->
            updateButtonIcon(index, findViewById<MaterialButton>(id))
        }
        val prayerScheduler = PrayerManager.getInstance().prayerScheduler
        if (prayerScheduler != null) {
            when (prayerScheduler.todayResult!!.currentPrayer.index) {
                0 -> {
                    prayerTimeViewId = R.id.fajrTime
                    prayerLabelViewId = R.id.fajrLabel
                }
                1 -> {
                    prayerTimeViewId = R.id.shuruqTime
                    prayerLabelViewId = R.id.shuruqLabel
                }
                2 -> {
                    prayerTimeViewId = R.id.dhuhrTime
                    prayerLabelViewId = R.id.dhuhrLabel
                }
                3 -> {
                    prayerTimeViewId = R.id.asrTime
                    prayerLabelViewId = R.id.asrLabel
                }
                4 -> {
                    prayerTimeViewId = R.id.maghribTime
                    prayerLabelViewId = R.id.maghribLabel
                }
                5 -> {
                    prayerTimeViewId = R.id.ishaTime
                    prayerLabelViewId = R.id.ishaLabel
                }
                else -> return
            }
            highlightPrayer(prayerLabelViewId)
        }
    }

    /**
     * Colors the time view named by the prayerTimeViewId field, so that field must be set before
     * this runs.
     */
    private fun highlightPrayer(labelViewId: Int) {
        setTextColorOnTop(prayerTimeViewId, ContextCompat.getColor(this, R.color.prayerTimeCurrent))
        setTextColorOnTop(labelViewId, ContextCompat.getColor(this, R.color.prayerNameCurrent))
    }

    /**
     * Update and rate dialogs come first: while either is showing nothing happens, and their
     * closing callbacks call this again. When a permission is still needed and the sheet is not
     * showing, the sheet appears after 600 ms. When no permission is needed, an open sheet is
     * dismissed.
     */
    private fun showPendingDialogs() {
        if (updateDialog?.isShowing == true) return
        if (rateAppDialog?.isShowing == true) return

        val wasVisible = bottomSheet?.isShowing() ?: false

        if (viewModel.shouldRequestPermission) {
            if (wasVisible) return

            // Checked again when the delay ends, because the activity may have been destroyed or
            // stopped during the 600 ms.
            binding.root.postDelayed({
                if (isActivityAlive(this) &&
                    lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                ) {
                    PermissionBottomSheet.show(supportFragmentManager, false)
                }
            }, 600)
        } else if (wasVisible) {
            bottomSheet?.dismiss()
        }
    }

    /**
     * The system sends ACTION_TIME_TICK once a minute while the receiver is registered. Each tick
     * first clears shouldRefreshTimes; only the 00:00 tick sets it and reloads the times, so the
     * Hijri date is read again for the new day. A finished countdown (isDayChanged) adds one more
     * reload. The header is updated last.
     */
    private fun registerTimeTickReceiver() {
        timeTickReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                shouldRefreshTimes = false
                // Compares the current time as HH:mm text: 23:59 does not match, 00:00 does.
                if (DateTimeFormat.forPattern("HH:mm").print(now()) == "00:00") {
                    shouldRefreshTimes = true
                    PrayerManager.getInstance().prayerScheduler?.refreshPrayerTimes()
                }

                if (isDayChanged) {
                    isDayChanged = false
                    PrayerManager.getInstance().prayerScheduler?.refreshPrayerTimes()
                }

                updateHeaderAndTimes()
            }
        }
        registerReceiver(timeTickReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
    }

    private fun resetPrayerColors() {
        val timeColor = ContextCompat.getColor(this, R.color.prayerTimes)
        val nameColor = ContextCompat.getColor(this, R.color.prayerNames)
        setTextColorOnTop(R.id.fajrTime, timeColor)
        setTextColorOnTop(R.id.fajrLabel, nameColor)
        setTextColorOnTop(R.id.shuruqTime, timeColor)
        setTextColorOnTop(R.id.shuruqLabel, nameColor)
        setTextColorOnTop(R.id.dhuhrTime, timeColor)
        setTextColorOnTop(R.id.dhuhrLabel, nameColor)
        setTextColorOnTop(R.id.asrTime, timeColor)
        setTextColorOnTop(R.id.asrLabel, nameColor)
        setTextColorOnTop(R.id.maghribTime, timeColor)
        setTextColorOnTop(R.id.maghribLabel, nameColor)
        setTextColorOnTop(R.id.ishaTime, timeColor)
        setTextColorOnTop(R.id.ishaLabel, nameColor)
    }

    /**
     * Runs on every change of the "screenbg" preference; the new value is not passed to
     * createDrawable.
     */
    private fun applyBackground() {
        binding.root.background = bgManager.createDrawable(WallpaperDrawableFactory.Mode.IMAGE_WITH_SHADOW)
    }

    private fun updateTimeLabel() {
        val now = now()
        binding.timeLabel.visibility = View.VISIBLE
        binding.timeLabel.text = toArabicDigits(formatTimeWithMarker(timeFormatter, now, true, false), false)
    }

    /**
     * Looks up the Hijri date for the scheduler's current time, converted to UTC, on the io
     * scheduler and passes the text to updateLocationLabel on the main thread. Nothing happens
     * without a result time or a location id. A failed lookup is retried once through
     * getDbOrCalculated with false, and a second failure is only logged.
     */
    private fun updateHijriDate() {
        if (PrayerManager.getInstance().prayerScheduler?.todayResult?.now != null) {
            val timeStamp = toUtc(PrayerManager.getInstance().prayerScheduler?.todayResult!!.now)

            dataDisposable?.dispose()
            val geoLocationId = PrayerManager.getInstance().geoLocationId

            if (geoLocationId != null) {
                dataDisposable = Single.fromCallable {
                    val offset = HijriDateEntity.getHijriOffset()
                    // A set correction is applied, as getHijriDate does; auto keeps the stored or calculated date.
                    if (offset != HijriDateEntity.AUTO) HijriDateEntity._calcHijriDate(geoLocationId, timeStamp, offset) else
                    HijriDateEntity.getDbOrCalculated(geoLocationId, timeStamp, true)
                }
                    .subscribeOn(Schedulers.io())
                    .onErrorResumeNext {
                        Single.fromCallable { HijriDateEntity.getDbOrCalculated(geoLocationId, timeStamp, false) }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { hijriDate -> updateLocationLabel(hijriDate!!) },
                        { throwable -> Timber.w(throwable) }
                    )
            }
        }
    }

    /**
     * The date and day labels switch calendars, and Quran and compass open with a fade. The
     * settings button only repositions the menu popup built just below.
     */
    private fun setupClickListeners() {
        binding.dateLabel.setThrottleOnClickListener { onDateClicked() }
        binding.dayLabel.setThrottleOnClickListener { onDateClicked() }

        binding.quranButton.setThrottleOnClickListener(true) {
            startActivity(Intent(this, WelcomeActivity::class.java),
                ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle())
        }

        binding.settingsButton.setThrottleOnClickListener(true) {
            // The popup is created after this listener is set, before any click can reach it. The
            // padded layout's top inset is passed to applyOffsets.
            tooltip?.applyOffsets(binding.constraintLayoutPadding.insetTop)
        }

        // Anchored on the settings button, 8 dp below it; the build result is cast back to
        // MainMenuPopup.
        tooltip = MainMenuPopup(this)
            .setAnchor(binding.settingsButton)
            .setHorizontalMode(0)
            .setPosition(1)
            .setOffsetY(dpToPx(8.0))
            .build() as MainMenuPopup

        binding.compassButton.setThrottleOnClickListener(true) {
            startActivity(Intent(this, CompassActivity::class.java),
                ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle())
        }
    }

    /**
     * Parses the link JSON, a map whose "v1" list holds candidate items, and shows at most one
     * link, as an image or as text. In priority order, the candidates are an item whose area
     * covers the user, one listing the country code and one listing "*". URL, text and image may
     * be keyed by language and are taken in langList order. Nothing shows for unknown types,
     * missing URLs or any exception, which is only logged; callers hide both views beforehand.
     */
    private fun setMainAdLink(linksInfo: String) {
        try {
            val prayerManager = PrayerManager.getInstance()
            val countryCode = prayerManager.getCountryCode() ?: ""
            val linksType = object : TypeToken<HashMap<String, List<MainLinkItem>>>() {}.type
            val links = prayerManager.gson.fromJson<HashMap<String, List<MainLinkItem>>>(linksInfo, linksType)

            // A blank country code never matches; an unknown code becomes "" here.
            val countryItem: MainLinkItem? = links?.get("v1")?.firstOrNull { item ->
                item.countries?.contains(countryCode) == true && countryCode.isNotBlank()
            }
            val defaultItem: MainLinkItem? = links?.get("v1")?.firstOrNull { item ->
                item.countries?.contains("*") == true
            }

            // Computed only when a location is known; otherwise the country and default items
            // decide.
            var nearestItem: MainLinkItem? = null
            val geoLocation = PrayerManager.getInstance().locationSubject.value
            if (geoLocation != null) {
                val locationDistance = Location("network")
                locationDistance.latitude = geoLocation.latitude
                locationDistance.longitude = geoLocation.longitude

                val mainItemDistance = Location("network")
                links?.get("v1")?.let { items ->
                    // Items whose area covers the user; the one with the closest point wins
                    nearestItem = items.filter { item ->
                        item.locations?.any {
                            mainItemDistance.latitude = it.latitude
                            mainItemDistance.longitude = it.longitude
                            // distanceTo gives meters, so radius is in meters: a point 800 m away
                            // with radius 1000 qualifies its item. The same Location instance is
                            // reused for every point.
                            locationDistance.distanceTo(mainItemDistance) <= it.radius
                        } == true
                    }.minByOrNull { item ->
                        val closest = item.locations?.minByOrNull {
                            mainItemDistance.latitude = it.latitude
                            mainItemDistance.longitude = it.longitude
                            locationDistance.distanceTo(mainItemDistance)
                        }
                        // Among qualifying items, the one whose nearest point is closest wins; the
                        // distance is measured again for that point.
                        if (closest != null) {
                            mainItemDistance.latitude = closest.latitude
                            mainItemDistance.longitude = closest.longitude
                            locationDistance.distanceTo(mainItemDistance)
                        } else {
                            // Items without points get a large distance and lose to any item that
                            // has one.
                            1E8f
                        }
                    }
                }
            }

            // Current language first, then the fallback list; the first language that has an entry
            // wins for URL, text and image.
            val langList = listOf(languageProvider.currentLanguage) + LanguageResolver.fallbackLanguages
            var buttonText: String? = null

            // A nearby item goes before a country item, which goes before the default one
            val item = nearestItem ?: countryItem ?: defaultItem
            mainLinkItem = item

            item?.let {
                // localizedUrl may be a language map or a plain string; the plain url applies only
                // when it is neither. For example, a map holding only "en" yields that URL if "en"
                // is in langList, and null otherwise.
                adLink = when (item.localizedUrl) {
                    is Map<*, *> -> {
                        val localizedMap = item.localizedUrl as? Map<*, *>
                        val lang = langList.firstOrNull { localizedMap?.containsKey(it) == true }
                        if (lang != null) localizedMap?.get(lang) as String? else null
                    }
                    is String -> item.localizedUrl as? String
                    else -> item.url
                }

                val type = item.params?.type
                // Default text size in sp for text links; params.textSize overrides it.
                var textSize = 17.0f
                val imageUrl: String?
                val width: Int?
                val height: Int?
                if (type == "button") {
                    // Text comes from the first language in langList that has an entry; if none
                    // has one, buttonText stays null and nothing shows.
                    for (lang in langList) {
                        if (item.params?.text?.containsKey(lang) == true) {
                            buttonText = item.params?.text?.get(lang)
                            break
                        }
                    }
                    item.params?.textSize?.let { textSize = it.toFloat() }
                    imageUrl = null
                    width = null
                    height = null
                } else {
                    // Types other than "button" and "image" show nothing.
                    if (type != "image") return
                    val image = item.params?.image
                    imageUrl = if (image is Map<*, *>) {
                        val imageMap = item.params?.image as? Map<*, *>
                        val lang = langList.firstOrNull { imageMap?.containsKey(it) == true }
                        if (lang != null) imageMap?.get(lang) as String? else null
                    } else if (image is String) {
                        item.params?.image as? String
                    } else null
                    // Size in dp; missing values default to 80 by 40 when applied below.
                    width = item.params?.width?.toInt()
                    height = item.params?.height?.toInt()
                }

                // The image path is tried first and needs a network URL and a non-blank link. A
                // button item has no image URL, so it goes on to the text path.
                if (URLUtil.isNetworkUrl(imageUrl) && !adLink.isNullOrBlank()) {
                    binding.adImageLink.visibility = View.VISIBLE
                    binding.adImageLink.updateLayoutParams {
                        this.width = dpToPx(width ?: 80)
                        this.height = dpToPx(height ?: 40)
                    }

                    Glide.with(binding.adImageLink).asBitmap()
                        .load(imageUrl)
                        .transition(BitmapTransitionOptions.withCrossFade())
                        .into(object : ViewTarget<ImageButton, Bitmap>(binding.adImageLink) {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // A recycled bitmap cannot be drawn, so both views are hidden
                                // instead.
                                if (resource.isRecycled) {
                                    hideAdViews(false)
                                    return
                                }
                                val bitmap = BitmapDrawable(resources, resource)
                                val alphaBitmap = BitmapDrawable(resources, resource)
                                // Alpha 205 of 255 marks the pressed and focused states. The empty
                                // state set goes last because StateListDrawable uses the first
                                // entry that matches, and an empty set matches everything.
                                alphaBitmap.alpha = 205
                                val alphaDrawable = StateListDrawable()
                                alphaDrawable.addState(intArrayOf(android.R.attr.state_pressed), alphaBitmap)
                                alphaDrawable.addState(intArrayOf(android.R.attr.state_focused), alphaBitmap)
                                alphaDrawable.addState(intArrayOf(), bitmap)

                                binding.adImageLink.setImageDrawable(alphaDrawable)
                                // The click is bound only once the image is ready, using
                                // mainLinkItem and adLink as they are at that moment.
                                handleAdClick(binding.adImageLink, mainLinkItem?.action, adLink ?: "")
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                hideAdViews(false)
                            }
                        })
                    // Returns so an image item never also shows the text view.
                    return
                }

                val data = buttonText
                // Text path: both the label and the link must be non-blank.
                if (!data.isNullOrBlank() && !adLink.isNullOrBlank()) {
                    binding.adTextLink.visibility = View.VISIBLE
                    binding.adTextLink.text = data
                    binding.adTextLink.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                    handleAdClick(binding.adTextLink, mainLinkItem?.action, adLink ?: "")
                }
            }
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    private fun updateCurrentPrayerName() {
        if (currentPrayerIndex != -1) {
            binding.timeLeftPrayerName.text = getPrayerName(this, currentPrayerIndex, false)
        }
    }

    /**
     * An invalid or missing result marks the schedule as having no data and returns. The prayer views stay
     * hidden, since every status branch hides them before calling this.
     */
    private fun updatePrayerTimes() {
        val prayerScheduler = PrayerManager.getInstance().prayerScheduler ?: return
        if (prayerScheduler.todayResult == null || !prayerScheduler.todayResult!!.hasToday) {
            prayerScheduler.markNoData()
            return
        }

        // Half the prayer-time text size in pixels, passed to formatTitleSpan.
        val fontHeight = (resources.getDimensionPixelSize(R.dimen.time_bg_prayer_time_text_size) * 0.5).toInt()
        // Time texts are indexed 0 for fajr to 5 for isha, matching these views.
        binding.fajrTime.setText(formatTitleSpan(toArabicDigits(prayerScheduler.todayResult!!.todayTimeTexts[0], false), fontHeight), TextView.BufferType.SPANNABLE)
        binding.shuruqTime.setText(formatTitleSpan(toArabicDigits(prayerScheduler.todayResult!!.todayTimeTexts[1], false), fontHeight), TextView.BufferType.SPANNABLE)
        binding.dhuhrTime.setText(formatTitleSpan(toArabicDigits(prayerScheduler.todayResult!!.todayTimeTexts[2], false), fontHeight), TextView.BufferType.SPANNABLE)
        binding.asrTime.setText(formatTitleSpan(toArabicDigits(prayerScheduler.todayResult!!.todayTimeTexts[3], false), fontHeight), TextView.BufferType.SPANNABLE)
        binding.maghribTime.setText(formatTitleSpan(toArabicDigits(prayerScheduler.todayResult!!.todayTimeTexts[4], false), fontHeight), TextView.BufferType.SPANNABLE)
        binding.ishaTime.setText(formatTitleSpan(toArabicDigits(prayerScheduler.todayResult!!.todayTimeTexts[5], false), fontHeight), TextView.BufferType.SPANNABLE)

        // The adjusted marker shows for any prayer with a nonzero adjustment.
        binding.fajrTimeAdjusted.visibility = if (prayerScheduler.todayResult!!.getAdjustmentMillis(0) != 0) View.VISIBLE else View.GONE
        binding.shuruqTimeAdjusted.visibility = if (prayerScheduler.todayResult!!.getAdjustmentMillis(1) != 0) View.VISIBLE else View.GONE
        binding.dhuhrTimeAdjusted.visibility = if (prayerScheduler.todayResult!!.getAdjustmentMillis(2) != 0) View.VISIBLE else View.GONE
        binding.asrTimeAdjusted.visibility = if (prayerScheduler.todayResult!!.getAdjustmentMillis(3) != 0) View.VISIBLE else View.GONE
        binding.maghribTimeAdjusted.visibility = if (prayerScheduler.todayResult!!.getAdjustmentMillis(4) != 0) View.VISIBLE else View.GONE
        binding.ishaTimeAdjusted.visibility = if (prayerScheduler.todayResult!!.getAdjustmentMillis(5) != 0) View.VISIBLE else View.GONE

        // The time-left panel names the next prayer, while the highlight follows the current one.
        currentPrayerIndex = prayerScheduler.todayResult!!.nextPrayer.index
        updateCurrentPrayerName()

        // Cancels any running countdown, so only one timer writes the label.
        countDownTimer?.cancel()
        // A countdown runs only when the next prayer lies strictly in the future; otherwise the
        // label is cleared. Either way the times panel is shown.
        if (prayerScheduler.todayResult!!.nextPrayer.index != -1 &&
            prayerScheduler.todayResult!!.nextPrayer.time.millis > prayerScheduler.todayResult!!.now.millis
        ) {
            val duration = prayerScheduler.todayResult!!.nextPrayer.time.millis - prayerScheduler.todayResult!!.now.millis
            // Ticks once per second for the time left until the next prayer. On finish it sets
            // isDayChanged, so the next minute tick calls refreshPrayerTimes again.
            countDownTimer = object : CountDownTimer(duration, 1000) {
                override fun onFinish() {
                    binding.timeLeftTime.text = "00:00:00"
                    // Not rescheduled here: the prayer's alarm falls due now, and setting the alarms anew would replace it (AlarmReceiver reschedules).
                    prayerScheduler.refreshPrayerTimes(false, false)
                    isDayChanged = true
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division drops the partial second. For example, 3 725 000 ms gives
                    // 3725 s: hours 1, rest 125, minutes 2, seconds 5, shown as 01:02:05. 125 s
                    // shows 00:02:05, and 42 s shows 00:00:42.
                    val secondsLeft = millisUntilFinished / 1000
                    val timeString = if (secondsLeft < 60L) {
                        String.format("00:00:%02d", secondsLeft)
                    } else if (secondsLeft < 3600L) {
                        String.format("00:%02d:%02d", secondsLeft / 60, secondsLeft % 60)
                    } else {
                        val hours = Math.floor((secondsLeft / 60 / 60).toDouble()).toInt()
                        val rest = secondsLeft - hours * 3600
                        val minutes = Math.floor((rest / 60).toDouble()).toInt()
                        String.format("%02d:%02d:%02d", hours, minutes, (rest - minutes * 60).toInt())
                    }
                    binding.timeLeftTime.text = toArabicDigits(timeString, false)
                }
            }.start()
            showPrayerTimes()
        } else {
            binding.timeLeftTime.text = ""
            showPrayerTimes()
        }
    }

    private fun updateButtonIcon(w: Int, x: MaterialButton) {
        // A negative padding pulls the icon 10 dp toward the text.
        x.iconPadding = -dpToPx(10.0)
        // The sound icon shows only while sound is on for that index; otherwise the icon is
        // removed.
        x.icon = if (preferences.isSoundOn(w, false))
            getDrawableOrNull(R.drawable.btn_sound) else null
    }

    private fun setupPrayerButton(w: Int, x: MaterialButton) {
        updateButtonIcon(w, x)
        x.setThrottleOnClickListener(true) {
            // The icon is redrawn only when setSoundOn reports success.
            if (preferences.setSoundOn(w, !preferences.isSoundOn(w, false))) {
                updateButtonIcon(w, x)
            }
        }
    }

    private fun showLocationDialog(location: Location?, prefLocation: GeoLocationEntity) {
        // Skipped unless isActivityAlive holds. The menu popup and any earlier location popup are
        // closed first, so only one popup shows.
        if (isActivityAlive(this)) {
            tooltip?.takeUnless { it.isDismissed() }?.dismiss()
            locationDialog?.takeIf { it.isShowing }?.dismiss()

            val dialog = ClosestLocationPopup.create(this, location, prefLocation)
            dialog.show()
            locationDialog = dialog
        }
    }

    private fun updateLocationLabel(hijriFormatted: String) {
        // Fills the date label, not the location: the Hijri text when that label mode is set, else
        // today's Gregorian date, in which case the Hijri text goes unused.
        if (preferences.labelIsHijri) showHijriDate(hijriFormatted)
        else showGregorianDate()
    }

    private fun checkAppUpdate() {
        // A new version shows the changelog; otherwise the rate popup may show. Both pass
        // showPendingDialogs as their closing callback, so the permission sheet waits for them. A
        // dialog that is already showing is not created again.
        if (preferences.isNewAppVersion(getAppVersionName(this))) {
            if (updateDialog?.isShowing != true) {
                updateDialog = ChangelogDialog.create(this, true) { showPendingDialogs() }
            }
        } else {
            if (updateDialog?.isShowing != true && preferences.shouldShowRateApp(AnalyticsTracker.isAllowed(AnalyticsEvent.RateAppRequest))) {
                if (rateAppDialog?.isShowing != true) {
                    rateAppDialog = ActivityUtils.showRateAppPopup(this, { preferences.markRateAppShown() }, { showPendingDialogs() })
                }
            }
        }
    }

    private fun showErrorMessage(message: String) {
        binding.noConnNotification.text = message
        showNoConnectionLayout()
    }

    private fun showHijriDate(dateString: String) {
        try {
            // An empty string writes a run of spaces instead of a date. Formatting errors are
            // logged and the old text stays.
            binding.dateLabel.text = if (dateString.length > 0) {
                HijriDateEntity.getHijriFormatted(this, dateString, HijriFormat.DAY_MONTH_YEAR, null)
            } else {
                "         "
            }
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    private fun showLoading() {
        hidePrayerViews()
        binding.loadingLl.visibility = View.VISIBLE
    }

    private fun setupUi() {
        // Runs first, so the Hijri label preference has a value before any date is drawn.
        preferences.ensureDefaults()

        // Falls back to "kaaba1" when the preference is unset.
        backgroundLiveData = sharedPreferences.stringLiveData("screenbg", "kaaba1")
        backgroundLiveData?.observe(this) {
            applyBackground()
        }
        // No dimming and no drawer shadow when the drawer opens.
        binding.root.setScrimColor(0)
        binding.root.drawerElevation = 0f

        binding.refreshButton.setImageDrawable(getDrawableOrNull(R.drawable.icon_refresh))

        binding.timeLabel.setThrottleOnClickListener { openLocationSearch() }
        binding.cityLabel.setThrottleOnClickListener { openLocationSearch() }
        binding.adminLabel.setThrottleOnClickListener { openLocationSearch() }

        binding.RelativeLayoutNC.setThrottleOnClickListener {
            PrayerManager.getInstance().prayerScheduler?.refreshPrayerTimes()
        }

        // A faint 1 dp black shadow behind the text link, offset 1 px down.
        binding.adTextLink.setShadowLayer(dpToPxFloat(1.0f), 0f, 1f, 0x26000000)

        // Indices match prayerButtonIds and the sound preferences.
        setupPrayerButton(0, binding.fajrButton)
        setupPrayerButton(1, binding.shuruqButton)
        setupPrayerButton(2, binding.dhuhrButton)
        setupPrayerButton(3, binding.asrButton)
        setupPrayerButton(4, binding.maghribButton)
        setupPrayerButton(5, binding.ishaButton)

        // Only created here; it is observed in loadLocationAndTimes once a location arrives.
        homeLinkLiveData = sharedPreferences.stringLiveData("home_link", null)
    }

    private fun showGregorianDate() {
        try {
            val now = now()
            val monthNames = resources.getStringArray(R.array.monthNames)
            // monthOfYear runs 1 to 12, hence the -1 index: 5 March reads "5 " followed by
            // monthNames[2].
            binding.dateLabel.text = "${now.get(DateTimeFieldType.dayOfMonth())} ${monthNames[now.get(DateTimeFieldType.monthOfYear()) - 1]}"
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    private fun showPrayerTimes() {
        binding.RelativeLayoutNC.visibility = View.GONE
        binding.RelativeLayoutCenter.visibility = View.VISIBLE
        binding.timeLeftLayoutContainer.visibility = View.VISIBLE
        updatePrayerHighlight()
    }

    private fun loadLocationAndTimes() {
        // Every location emission reloads the times, then does the view work through
        // App.eventBus.main, since this chain has no observeOn. The home link observer is removed
        // and added again each time, so repeated emissions leave a single observer.
        val locationDisposable = PrayerManager.getInstance().locationSubject
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    PrayerManager.getInstance().prayerScheduler?.refreshPrayerTimes(false, false)

                    App.eventBus.main.execute {
                        updateHeaderAndTimes()
                        homeLinkLiveData?.removeObservers(this)
                        homeLinkLiveData?.observe(this) { link ->
                            hideAdViews(false)
                            // Each value first hides both link views, so a removed or unusable
                            // link clears the screen.
                            if (link != null) setMainAdLink(link)
                        }
                    }
                },
                { throwable -> Timber.w(throwable) }
            )
        // Added so onPause disposes it.
        compositeDisposable?.add(locationDisposable)

        // The status decides the visible panel. Every branch except NotExist hides the prayer
        // views first, and updatePrayerTimes shows them again only when today's data exists. A
        // null state and any other state take the same path as Loaded.
        PrayerManager.getInstance().prayerScheduler?.status
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { state: LoadState? ->
                    when (state) {
                        LoadState.Loaded -> {
                            hidePrayerViews()
                            hideLoading()
                            updatePrayerTimes()
                        }

                        LoadState.Loading -> {
                            hidePrayerViews()
                            showLoading()
                        }

                        LoadState.Failed -> {
                            hidePrayerViews()
                            hideLoading()
                            // Without a connection the retry message is used, and the
                            // no-connection layout reloads when tapped. A non-blank status text
                            // overrides either message.
                            var message = getString(
                                if (isNetworkConnected()) R.string.quran_extract_error
                                else R.string.noConnectionTapToRetryToDownloadTimes
                            )
                            val statusMessage = PrayerManager.getInstance().prayerScheduler?.status?.value?.value
                            if (!statusMessage.isNullOrBlank()) {
                                message = statusMessage
                            }
                            showErrorMessage(message)
                        }

                        LoadState.NoData -> {
                            hidePrayerViews()
                            hideLoading()
                            val statusMessage = PrayerManager.getInstance().prayerScheduler?.status?.value?.value
                            if (!statusMessage.isNullOrBlank()) {
                                showErrorMessage(statusMessage)
                            } else {
                                showErrorMessage(getString(R.string.noTimeError))
                            }
                        }

                        // No location is set up: setup opens as a new task that replaces this one,
                        // and this activity finishes.
                        LoadState.NotExist -> {
                            hideLoading()
                            startActivity(
                                Intent(this, SetupLocationActivity::class.java).addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                )
                            )
                            finish()
                        }

                        else -> {
                            hidePrayerViews()
                            hideLoading()
                            updatePrayerTimes()
                        }
                    }
                },
                { throwable ->
                    Timber.e(throwable, "status error")
                    // A failing status stream shows the generic error; the subscription ends there
                    // until the next onResume.
                    showErrorMessage(getString(R.string.quran_extract_error))
                }
            )
            ?.let { compositeDisposable?.add(it) }
    }

    private fun onDateClicked() {
        // When a Hijri date exists, the mode flips. Switching to Hijri loads the date
        // asynchronously, and updateLocationLabel then reads the already flipped preference.
        // Without a Hijri date, the label is forced to Gregorian. The widget is told to update
        // either way.
        if (preferences.isHijriAvailable()) {
            val hijriIsCurrentlyShown = preferences.labelIsHijri
            preferences.setLabelIsHijri(!hijriIsCurrentlyShown)
            if (hijriIsCurrentlyShown) showGregorianDate() else updateHijriDate()
        } else {
            preferences.setLabelIsHijri(false)
            showGregorianDate()
        }
        PrayerAlarmScheduler.sendWidgetUpdate(this)
    }

    private fun setTextColorOnTop(viewId: Int, color: Int) {
        val view = findViewById<TextView>(viewId)
        view.setTextColor(color)
        // Also raises the view above its siblings, so the colored text draws on top.
        view.bringToFront()
    }

    private fun checkForClosestLocation(isManual: Boolean) {
        // Needs location permission and auto-locate. Automatic checks from onStart also need the
        // tracker's allowance, while manual ones from settings skip it. When the user is outside
        // the current location, the closest location found is offered in a popup.
        if (PermissionHelper.hasLocationPermission()) {
            val prayerManager = PrayerManager.getInstance()
            if (prayerManager.isAutoLocate() && (AnalyticsTracker.isAllowed(AnalyticsEvent.DetectClosestLocation) || isManual)) {
                Timber.v("checkForClosestLocation1")

                prayerManager.locationClient.checkUserOutOfCurrentLocation { location: Location?, isOut: Boolean ->
                    Timber.v("checkForClosestLocation2, currentLocation: $location, isOut: $isOut")
                    AnalyticsTracker.track(AnalyticsEvent.DetectClosestLocation)
                    if (isOut) {
                        requestLocation(onClosestFound = { entity: GeoLocationEntity, _ ->
                            showLocationDialog(location, entity)
                        })
                    }
                }
            }
        }
    }

    private fun openLocationSearch() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("LAUNCHED_SEARCH_LOCATION"), this, SearchLocationActivity::class.java)
        val options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out)
        startActivity(intent, options.toBundle())
    }

    override fun setActiveDialog(dialog: PermissionBottomSheet) {
        // The sheet reports itself here, so showPendingDialogs and onSaveInstanceState can reach
        // it.
        bottomSheet = dialog
    }

    fun updateHeaderAndTimes() {
        val now = now()
        val geoLocation = PrayerManager.getInstance().locationSubject.value

        val adminTitle = geoLocation?.admin1Title ?: ""
        val cityTitle = geoLocation?.title ?: ""

        // Region and city both show only when they differ and the region is non-blank; otherwise
        // the city goes in the region label and the city label hides. For example, region
        // "Bavaria" with city "Munich" shows both, and equal titles show one.
        if (adminTitle != cityTitle && adminTitle.isNotBlank()) {
            binding.cityLabel.visibility = View.VISIBLE
            binding.adminLabel.text = adminTitle
            binding.cityLabel.text = cityTitle
        } else {
            binding.cityLabel.visibility = View.GONE
            binding.adminLabel.text = cityTitle
        }
        // True only after onResume and on the 00:00 tick.
        if (shouldRefreshTimes) {
            updateHijriDate()
        }

        // Joda's dayOfWeek runs 1 for Monday to 7 for Sunday and indexes weekdayNames directly.
        val dayOfWeek = now.get(DateTimeFieldType.dayOfWeek())
        binding.dayLabel.text = resources.getStringArray(R.array.weekdayNames)[dayOfWeek]

        updateTimeLabel()
        updateCurrentPrayerName()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings request with CHECK_FOR_LOCATION set triggers a manual closest-location check.
        if (requestCode == MainMenuPopup.SETTINGS_REQUEST && data != null && data.getBooleanExtra("CHECK_FOR_LOCATION", false)) {
            checkForClosestLocation(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored before layout, so an open sheet survives recreation.
        bottomSheet = PermissionBottomSheet.restore(supportFragmentManager, savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupUi runs first, setting label defaults and observers before listeners and dialogs.
        // Data loading waits for onResume.
        setupUi()
        setupClickListeners()
        checkAppUpdate()
    }

    override fun onDestroy() {
        backgroundLiveData?.removeObservers(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Disposes the location and status subscriptions; onResume creates a new container.
        compositeDisposable?.dispose()
        hideLoading()
        hideAdViews(true)
        // unregisterReceiver throws when the receiver is not registered, so the call sits in a try
        // block.
        try {
            timeTickReceiver?.let { unregisterReceiver(it) }
            countDownTimer?.cancel()
        } catch (ex: Exception) {
            Timber.w(ex)
        }
    }

    override fun onResume() {
        super.onResume()
        timeFormatter = DateTimeFormat.forPattern(getTimeFormatPattern())
        // Must exist before loadLocationAndTimes adds to it.
        compositeDisposable = CompositeDisposable()

        loadLocationAndTimes()

        // Set so the next header update loads the Hijri date again.
        shouldRefreshTimes = true

        registerTimeTickReceiver()
        showPendingDialogs()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        var state = outState
        val sheet = bottomSheet
        if (sheet != null) {
            // The sheet may hand back a different bundle, which then goes to super instead.
            val saved = sheet.saveState(supportFragmentManager, outState)
            if (saved != null) {
                state = saved
            }
        }
        super.onSaveInstanceState(state)
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Main")
        checkForClosestLocation(false)

        // Panel width is the dimension plus 10 dp in 12-hour format, applied to all four panels so
        // they line up.
        val desiredWidth = resources.getDimensionPixelOffset(R.dimen.time_bg_width) +
            dpToPx(if (!preferences.uses24HourFormat(this)) 10 else 0)

        binding.RelativeLayoutCenter.updateLayoutParams {
            width = desiredWidth
        }
        binding.timeLeftLayoutContainer.updateLayoutParams {
            width = desiredWidth
        }
        binding.RelativeLayoutNC.updateLayoutParams {
            width = desiredWidth
        }
        binding.loadingLl.updateLayoutParams {
            width = desiredWidth
        }
    }

    override fun onStop() {
        super.onStop()
        // The Hijri lookup is the only subscription not disposed in onPause.
        dataDisposable?.dispose()
    }

    /**
     * Invoked with a found location and a success flag; a false flag does nothing. It finishes
     * with the last used calculation method for that location, or with no method when the location
     * has a verified one, and otherwise shows the closest-location popup for the given position.
     */
    private class LocationResultHandler(
        activity: MainActivity,
        location: Location
    ) : (GeoLocationEntity, Boolean) -> Unit {

        private val activity = activity
        private val location = location

        fun handleLocation(geoLocation: GeoLocationEntity, ok: Boolean) {
            if (ok) {
                val extras = Bundle().apply {
                    putBoolean("LAUNCHED_SEARCH_LOCATION", true)
                    putBoolean("FINISH_ACTIVITY", false)
                }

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
                        options = extras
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

    /**
     * Same steps as the home link observer: hide both link views, then show the new value if there
     * is one.
     */
    private class StringResultHandler(
        activity: MainActivity
    ) : (String?) -> Unit {

        private val activity = activity

        fun handleString(value: String?) {
            activity.hideAdViews(false)
            if (value != null) {
                activity.setMainAdLink(value)
            }
        }

        override fun invoke(p1: String?) {
            handleString(p1)
        }
    }


    /**
     * Supplies the activity's ViewModelStore each time it is invoked.
     */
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

    /**
     * Prefers a non-null result from the fallback producer and otherwise uses the activity's
     * default creation extras.
     */
    private class CreationExtrasFallbackProvider(
        fallbackProducer: (() -> CreationExtras?)?,
        activity: ComponentActivity
    ) : () -> CreationExtras {

        private val fallbackProducer = fallbackProducer
        private val activity = activity

        override fun invoke(): CreationExtras {
            fallbackProducer?.invoke()?.also {
                return it
            }
            return activity.defaultViewModelCreationExtras
        }
    }

    /**
     * Opens the URL only when some activity can handle it; logging happens only then, and
     * otherwise the click does nothing.
     */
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
     * Captures the same map type that setMainAdLink parses with an anonymous TypeToken.
     */
    private class MainLinkFooType : TypeToken<HashMap<String, List<MainLinkItem>>>() {
    }

    /**
     * Ignores the view and reloads prayer times with true.
     */
    private object ShowSheetClickListener : (View) -> Unit {
        fun showSheet(it: View) {
            PrayerManager.getInstance().prayerScheduler
                ?.refreshPrayerTimes(true)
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

    /**
     * Ignores its string argument and returns getHijriDate for the stored zone id and time.
     */
    private class HijriDateMapper(
        dateTimeZoneId: String,
        time: DateTime
    ) : (String) -> Any {
        private val dateTimeZoneId = dateTimeZoneId
        private val time = time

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

    /**
     * Forwards every change to the wrapped function. Two wrappers of the same function are equal
     * and hash alike.
     */
    private class FunctionObserver constructor(
        val function: (Any?) -> Unit
    ) : Observer<Any?> {

        override fun onChanged(value: Any?) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            if (other !is FunctionObserver) return false
            return function == other.function
        }

        override fun hashCode(): Int = function.hashCode()
    }

    companion object
}

/** A Hijri date can be shown where the current location has one, stored or calculated. */
private fun Preferences.isHijriAvailable(): Boolean = !HijriDateEntity.getDbOrCalculated(
    PrayerManager.getInstance().geoLocationId, DateTime.now(), true
).isNullOrEmpty()

/** On first use the date label shows the Hijri date where one is available. */
private fun Preferences.ensureDefaults() {
    // hasLabelIsHijri tells an unset preference apart from false, so a stored choice is never
    // overwritten.
    if (!hasLabelIsHijri()) setLabelIsHijri(isHijriAvailable())
}
