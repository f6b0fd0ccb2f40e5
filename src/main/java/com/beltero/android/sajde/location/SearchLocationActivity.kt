/*
 * Lets the user choose a location, either from recent locations, from a paged text search, or from
 * the device's position. Query text flows into the view model's query subject, is debounced into
 * searches, and the results, loading and error streams come back to be drawn into one
 * FlexibleAdapter list. setupViews must run before observeViewModel, because the subscriptions
 * there use the adapter and endlessProgressItem. Picking a row or locating the user goes through
 * handleGeoLocation, which either finishes with the location or opens a calculation method popup.
 * The skipNextLoadMore flag links handleGeoLocation and onLoadMore.
 */
package com.beltero.android.sajde.location

import app.location.ui.LocationAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kaopiz.kprogresshud.KProgressHUD
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.api.response.Location.Location.LocationResponse
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.StorageHelper.getDrawableOrNull
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.util.location.LocationResult2
import com.beltero.android.sajde.util.location.finishWithLocation
import com.beltero.android.sajde.util.location.requestLocation
import com.beltero.android.sajde.util.location.showCalcMethodPopup
import app.ui.binding.ActivitySetupSearchBinding
import app.notify.PermissionHelper
import app.notify.PrayerManager
import app.notify.postIfStarted
import app.notify.showMessage
import location.adapters.EndlessProgressItem
import location.adapters.SearchHeaderItem
import location.adapters.SearchLocationItem
import location.adapters.SearchMessageInlineItem
import location.adapters.SearchProgressItem
import search.LocationMode
import app.location.LocationSearchViewModel
import app.download2.PlayServicesChecker.checkPlayServicesActivity
import wallpaper.WallpaperDrawableFactory
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import com.jakewharton.rxbinding3.widget.textChanges
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

/**
 * Acts as the listener for row clicks, selection clearing, popup selection counts, endless paging
 * and permission results, so most of its entry points are called by the adapter, the popup or
 * EasyPermissions.
 */
class SearchLocationActivity : SearchLocationBaseActivity(), LocationAdapter.LocationClickListener,
        LocationAdapter.SelectionClearListener, CalculationMethodsPopup.ItemCountListener, FlexibleAdapter.EndlessScrollListener,
        EasyPermissions.PermissionCallbacks {

  private lateinit var viewModel: LocationSearchViewModel
  private lateinit var adapter: LocationAdapter

  /**
   * Holds the location request subscriptions, separately from the view model's set; onResume
   * replaces it once disposed, since a disposed CompositeDisposable disposes anything added later.
   */
  private var disposables = CompositeDisposable()

  /**
   * Kept so the same popup instance is passed back into showCalcMethodPopup on the next pick.
   */
  private var dialog: CalculationMethodsPopup? = null

  /**
   * True only when the launching intent's data string equals the marker checked in onCreate.
   */
  private var launchedFromSettings: Boolean = false
  private var firstResume = true

  /**
   * Guards the location callback: stopLocating clears it, so a fix arriving after the user tapped
   * a row is ignored.
   */
  private var locatingUser = false

  private lateinit var progress: KProgressHUD
  lateinit var preferences: Preferences
  lateinit var bgManager : WallpaperDrawableFactory
  lateinit var analytics: Analytics
  private lateinit var binding : ActivitySetupSearchBinding

  /**
   * One instance is reused for every page; its status and errorText are switched between
   * MORE_TO_LOAD and ON_ERROR.
   */
  private lateinit var endlessProgressItem: EndlessProgressItem
  private var skipNextLoadMore = false

  override fun onCreate(savedBundleInstance: Bundle?) {
    super.onCreate(savedBundleInstance)
    
    viewModel = ViewModelProvider(this)[LocationSearchViewModel::class.java]
    
    binding = ActivitySetupSearchBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding.root.background = bgManager.createDrawable(WallpaperDrawableFactory.Mode.WITH_DARK_AND_BLURRED_BG)

    if (intent.dataString != null) {
      if (intent.dataString == "LAUNCHED_SEARCH_LOCATION") {
        Timber.v("from settings")
        launchedFromSettings = true
      }
    }

    setupViews()
    // A fresh container is set before observeViewModel so every subscription made there joins it;
    // onDestroy disposes it.
    viewModel.setDisposables(CompositeDisposable())
    observeViewModel()
  }

  override fun onStart() {
    super.onStart()
    analytics.trackScreen(this, "Search Location")
  }

  override fun onResume() {
    super.onResume()

    if (disposables.isDisposed) {
      disposables = CompositeDisposable()
    }
    Timber.v("onResume, loading: %s, searching: %s, %s", viewModel.getNoResultsState().value, viewModel.getLoadingState().value, adapter.getItem(0))

    // The recent-locations subject must already hold a list here, or the `!!` throws.
    if (viewModel.getRecentLocations().value!!.isEmpty()) {
      viewModel.refreshRecent()
    } else {
      // The stored results belong to an older query, so they are re-emitted to redraw the list
      // from them.
      if (viewModel.getSearchResults().value!!.first != viewModel.getQuery().value) {
        viewModel.getSearchResults().onNext(viewModel.getSearchResults().value!!)
      } else {
        // The list still shows only the first-page loading row, so the search is restarted from
        // the beginning.
        if (adapter.itemCount > 0 && adapter.getItem(0) is SearchProgressItem) {
          viewModel.search(viewModel.getSearchResults().value!!.first)
        } else if (adapter.itemCount > 0 && adapter.getItem(adapter.itemCount - 1) is EndlessProgressItem) {
          // The list ends with the paging row, so the current page is requested again.
          viewModel.search(viewModel.getSearchResults().value!!.first, viewModel.getPage())
        }
      }
    }
    // Re-emitting the busy flag restores the locate-me button and progress bar visibility.
    viewModel.getNoResultsState().onNext(viewModel.getNoResultsState().value!!)

    // Locate-me stays enabled only when the Play Services check passes.
    checkPlayServicesActivity({
      setLocateMeEnabled(true)
    }, {
      setLocateMeEnabled(false)
    })
    
    firstResume = false
  }

  private fun observeViewModel() {
    // skip(1) drops the value textChanges emits on subscribe, so only real edits reach the query
    // subject.
    val textChangeDisposable = binding.queryInput.textChanges()
            .skip(1L)
            .map {
              viewModel.getQuery().onNext(it.toString())
              return@map it.toString()
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    viewModel.getDisposables()?.add(textChangeDisposable)

    // skip(1) drops the query's current value; distinctUntilChanged plus a 400 ms debounce means
    // typing "par" quickly starts one search for "par" 400 ms after the last key.
    val searchDisposable = viewModel.getQuery()
            .skip(1L)
            .distinctUntilChanged()
            .debounce(400L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              viewModel.search(it) }) { }
    viewModel.getDisposables()?.add(searchDisposable)

    /**RecentLoadingStates*/
    val recentLocationsLoadingDisposable = viewModel.getRecentLoadingState()
            .skip(1L)
            .subscribe({ isLoading ->
              postIfStarted(binding.recyclerView) {
                Timber.v("isLoading %s", isLoading)
                adapter.setLoading(isLoading)
              }
            }, { })
    viewModel.getDisposables()?.add(recentLocationsLoadingDisposable)

    /** Recent Locations */
    val recentLocationsDisposable = viewModel.getRecentLocations()
            .skip(1L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
      // Rebuilds the whole list: a message when there are none, otherwise a header and one row per
      // entry.
      postIfStarted(binding.recyclerView) {
        Timber.v("recentLocations %s", it)
        adapter.reset()
        if (it.isEmpty()) {
          adapter.showMessage(SearchMessageInlineItem(getString(R.string.no_recent_locations)))
        } else {
          // The comparator always returns 1 and never reports two items as equal.
          adapter.addHeader(SearchHeaderItem(getString(R.string.recent_locations)), kotlin.Comparator { _, _ -> 1 })

          it.forEachIndexed { pos, item ->
            val geoLocation = (item as GeoLocationCalcMethodRelEntity).geoLocation
            if (geoLocation != null) {
              val searchItem = SearchLocationItem(geoLocation)
              val addedPos = adapter.itemCount
              adapter.addItem(addedPos, searchItem)
              // The currently used location is highlighted. The scroll position is the added row's
              // adapter position, which already counts the header at index 0.
              if (geoLocation.id == PrayerManager.getInstance().geoLocationId) {
                adapter.selectPosition(addedPos)
                binding.recyclerView.scrollToPosition(addedPos)
              }
            }
          }
        }
        // A full refresh follows the individual adds made above.
        adapter.notifyDataSetChanged()
      }
    }, { })
    viewModel.getDisposables()?.add(recentLocationsDisposable)

    // The value is used as a busy flag: true hides locate-me and its label with INVISIBLE, which
    // keeps their space, and shows the progress bar. requestLocation and stopLocating push to this
    // same subject.
    val noResultsStateDisposable = viewModel.getNoResultsState().subscribe { isLoading ->
      postIfStarted(binding.recyclerView) { 
        if (isLoading) {
          binding.locateMe.visibility = View.INVISIBLE
          binding.root.findViewById<View>(R.id.locateMeText).visibility = View.INVISIBLE
          binding.searchProgressBar.visibility = View.VISIBLE
        } else {
          binding.searchProgressBar.visibility = View.GONE
          binding.locateMe.visibility = View.VISIBLE
          binding.root.findViewById<View>(R.id.locateMeText).visibility = View.VISIBLE
        }
      }
    }
    viewModel.getDisposables()?.add(noResultsStateDisposable)

    /** LoadingState: Empty progress state */
    val loadingStateDisposable = viewModel.getLoadingState()
            .distinctUntilChanged()
            .subscribe { isSearching ->
              postIfStarted(binding.recyclerView) {
                // The paging row is removed before the loading row appears, so the two never show
                // together.
                if (isSearching) {
                  adapter.setEndlessProgressItem(null)
                }
                adapter.setLoading(isSearching)
              }
            }
    viewModel.getDisposables()?.add(loadingStateDisposable)

    /** Error Message */
    val failureDisposable = viewModel.getErrorMessage()
            .skip(1L)
            .subscribe { failureText ->
              Timber.v("failureText %s", failureText)
              postIfStarted(binding.recyclerView) {
                // An error on page 1 replaces the list with a message; on later pages the loaded
                // rows stay and the paging row becomes an error row whose retry calls onLoadMore.
                if (viewModel.getPage() == 1) {
                  adapter.showMessage(failureText, viewModel.hasError())
                } else {
                  endlessProgressItem.status = EndlessProgressItem.LoadStatus.ON_ERROR
                  endlessProgressItem.errorText = failureText
                  adapter.onLoadMoreComplete(null, -1L)
                  adapter.setEndlessProgressItem(endlessProgressItem)
                }
              }
            }
    viewModel.getDisposables()?.add(failureDisposable)

    /** SearchResults */
    val searchResultDisposable = viewModel.getSearchResults().subscribe({ result ->
      postIfStarted(binding.recyclerView) {
        Timber.v("searchResult %s", result.second.size)
        // The first element of the triple is the query, the second the items and the third paging
        // data; a null previous marks a first page.
        if (result.third.previous == null) {
          adapter.reset()
          
          endlessProgressItem.status = EndlessProgressItem.LoadStatus.MORE_TO_LOAD
          adapter.setCurrentPage(1)
          adapter.setEndlessScrollListener(this, endlessProgressItem)
          // The scroll threshold is the first page's size, or 10 when it is empty; with 20 rows of
          // a count of 57, the threshold is 20 and the target count is 57.
          adapter.setEndlessScrollThreshold(if (result.second.size > 0) result.second.size else 10)
          adapter.setEndlessTargetCount(result.third.count?.toInt() ?: 0)
        }

        val items: MutableList<IFlexible<*>> = ArrayList()
        for (i in result.second.indices) {
          // Each response is wrapped in a GeoLocationEntity with a null second argument, then
          // appended through onLoadMoreComplete.
          val entity = GeoLocationEntity(result.second[i] as LocationResponse, null)
          Timber.v("search item: %s", entity.title)
          items.add(SearchLocationItem(entity))
        }
        adapter.onLoadMoreComplete(items)
      }
    }, { e: Throwable -> Timber.w(e) })
    viewModel.getDisposables()?.add(searchResultDisposable)
  }

  private fun setupViews() {
    // retry callback of the endless progress item
    endlessProgressItem = EndlessProgressItem {
      onLoadMore(adapter.mainItemCount, adapter.endlessCurrentPage)
    }
    // The HUD is not cancellable and is shown only around the location details fetch in
    // handleGeoLocation.
    progress = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setAnimationSpeed(2)

    adapter = LocationAdapter(ArrayList<Any>(), this, true)
    binding.recyclerView.setAdapter(adapter)
    binding.recyclerView.setHasFixedSize(false)
    // Starting a drag hides the keyboard so the list can be scrolled fully.
    binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          AppUtils.hideKeyboard(this@SearchLocationActivity, recyclerView)
        }
      }
    })
    binding.recyclerView.setLayoutManager(LinearLayoutManager(this))

    adapter.setHandleDragEnabled(false)
            .setLongPressDragEnabled(false)
            .setSwipeEnabled(false)
            .setAnimateChangesWithDiffUtil(true)

    binding.locateMe.background = getDrawableOrNull(R.drawable.ic_locate_location_bg)
    // Clicks are throttled, which limits repeated taps on the location request.
    binding.locateMe.setThrottleOnClickListener {
      locateMe()
    }

    binding.closeButton.setThrottleOnClickListener { closeActivity() }
  }

  private fun setLocateMeEnabled(enabled: Boolean) {
    binding.locateMe.isEnabled = enabled
  }

  /**
   * EasyPermissions calls this method again once all permissions asked under request 803 are
   * granted, which the dialog below requests under that same code.
   */
  @AfterPermissionGranted(803)
  fun locateMe() {
    if (PermissionHelper.hasLocationPermission()) {
      locatingUser = true
      // The button stays disabled until the state callback below enables it again.
      setLocateMeEnabled(false)
      requestLocation(viewModel.getNoResultsState(), disposables, { geoLocation, _ ->
        Timber.v("locatingUser: %s", locatingUser)
        if (locatingUser) {
          handleGeoLocation(geoLocation, true)
        }
      }, true, { state ->
        Timber.v("state: $state")
        setLocateMeEnabled(true)
        when (state) {
          LocationResult2.CLOSEST_LOCATION_NOT_FOUND -> showMessage(getString(R.string.no_closest_location_found))
          LocationResult2.CLOSEST_LOCATION_ERROR -> showMessage(getString(R.string.connection_error))
          LocationResult2.LOCATION_FAILED -> showMessage(getString(R.string.location_failed))
          LocationResult2.NO_CONNECTION -> showMessage(getString(R.string.noConnection))
          // After the prompt is accepted, the whole flow runs again, including the permission
          // check.
          LocationResult2.LOCATION_PROMPT_OK -> locateMe()
          else -> {}
        }
      })
    } else {
      PermissionHelper.showPermissionDialog(
          this,
          803,
          arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
          R.string.permission_required_location
      )
    }
  }

  override fun onBackPressed() {
    super.onBackPressed()
    // closeActivity sets RESULT_CANCELED before finishing.
    closeActivity()
  }

  fun closeActivity() {
    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Both containers are disposed: the view model's subscriptions and the location requests.
    viewModel.getDisposables()?.dispose()
    disposables.dispose()
  }

  override fun onLocationClick(position: Int, item: GeoLocationEntity) {
    // Cancels a pending device location so the clicked row wins.
    stopLocating()
    Timber.v("clicked %s, mode: %s", position, viewModel.getMode())
    adapter.selectPosition(position)

    try {
      var geoLocation: GeoLocationEntity? = item
      // In Search mode, the row is read from the adapter at the position; a header or message row
      // yields null and nothing more happens.
      if (viewModel.getMode() == LocationMode.Search) {
        val item = adapter.getItem(position)
        geoLocation = if (item is SearchLocationItem) {
          item.geoLocation
        } else {
          null
        }
      }
      if (geoLocation != null) {
        handleGeoLocation(geoLocation, false)
      }
    } catch (ignored: Exception) {
      ignored.printStackTrace()
    }
  }

  override fun onRetryClicked() {
    Timber.v("onRetryClicked %s, %s", viewModel.getLoadingState().value, viewModel.getQuery().value)
    // An empty query reloads recent locations; otherwise the search restarts at its first page.
    if (viewModel.getQuery().value!!.isNotEmpty()) {
      viewModel.search(viewModel.getQuery().value!!)
    } else {
      viewModel.refreshRecent()
    }
  }

  private fun stopLocating() {
    PrayerManager.getInstance().locationClient.reset()

    locatingUser = false
    // Pushing false restores the locate-me button and hides the progress bar.
    viewModel.getNoResultsState().onNext(false)
  }

  private fun handleGeoLocation(geoLocation: GeoLocationEntity, isLocated: Boolean) {
    Timber.v("handleGeoLocation %s (%s), mode: %s", geoLocation.title, geoLocation.id, viewModel.getMode())
    // Set before any path that ends in showLoadMoreItem, which calls onLoadMore directly. The flag makes
    // that next onLoadMore call close the loading row instead of fetching another page. If the details
    // fetch is skipped, the flag waits for the next onLoadMore call.
    skipNextLoadMore = true

    val launchBundle = Bundle()
    // The settings-launch flag read in onCreate is passed on to finishWithLocation and
    // showCalcMethodPopup.
    launchBundle.putBoolean("LAUNCHED_SEARCH_LOCATION", launchedFromSettings)

    // A location used before reuses its last calculation method; otherwise a verified method lets
    // it finish at once, and only when neither applies are the details fetched.
    val lastUsedRel = GeoLocationCalcMethodRelEntity.findLastUsedRel(geoLocation.id)
    Timber.v("lastUsedRel: %s", lastUsedRel)
    if (lastUsedRel != null) {
      finishWithLocation(geoLocation, isLocated, lastUsedRel.calculationMethod.id, launchBundle)
    } else {
      if (geoLocation.hasVerifiedMethod()) {
        Timber.v("has method, good to go")
        finishWithLocation(geoLocation, isLocated, null, launchBundle)
      } else {
        showProgress()
        viewModel.fetchLocationDetails(geoLocation,
          {
            hideProgress()
            // Re-adds the paging row; the onLoadMore call inside consumes skipNextLoadMore without
            // loading.
            showLoadMoreItem()

            if (it.hasVerifiedMethod()) {
            Timber.v("has method, good to go 111")

            finishWithLocation(it, isLocated, null, launchBundle)
          } else {
            Timber.v("has no default methods")
            // Restores the locate-me controls before the popup appears.
            viewModel.getNoResultsState().onNext(false)

            dialog = showCalcMethodPopup(
                dialog,
                geoLocation,
                isLocated,
                launchBundle)
            // Dismissing the popup clears the highlighted row, and selection counts arrive in
            // onItemCountChanged.
            dialog?.setOnDismissListener {
              adapter.clearSelection()
            }
            dialog?.setItemCountListener(this)
          }
        }) {
          showLoadMoreItem()
          adapter.clearSelection()
          hideProgress()

          // The message depends on connectivity when the fetch failed.
          val errorMessageRes: Int = if (AppUtils.isNetworkConnected()) {
            R.string.quran_extract_error
          } else {
            R.string.noConnection
          }
          showMessage(getString(errorMessageRes))
          
          it.printStackTrace()
        }
      }
    }
  }

  /**
   * Puts the paging row back as MORE_TO_LOAD and calls onLoadMore directly instead of waiting for
   * a scroll.
   */
  private fun showLoadMoreItem() {
    endlessProgressItem.status = EndlessProgressItem.LoadStatus.MORE_TO_LOAD
    adapter.setEndlessProgressItem(endlessProgressItem)
    onLoadMore(adapter.mainItemCount, adapter.endlessCurrentPage)
  }

  private fun showProgress() {
    progress.show()
  }

  private fun hideProgress() {
    progress.dismiss()
  }

  override fun onLoadMore(lastPosition: Int, offset: Int) {
    Timber.v("onLoadMore %s %s %s", lastPosition, offset, skipNextLoadMore)
    // Each skip is consumed by one onLoadMore call, and no search is started for it.
    if (skipNextLoadMore) {
      skipNextLoadMore = false
      adapter.onLoadMoreComplete(null)
    } else {
      // offset is the adapter's current page, so with offset 2 page 3 is requested; the query must
      // not be null.
      if (viewModel.canLoadMore()) {
        viewModel.search(viewModel.getQuery().value!!, offset + 1)
      } else {
        adapter.onLoadMoreComplete(null)
      }
    }
  }

  /**
   * Only logs the count and the paging row's status.
   */
  override fun noMoreLoad(itemCount: Int) {
    Timber.v("noMoreLoad %s, %s", itemCount, endlessProgressItem.status)
  }

  override fun onItemCountChanged(selectionCount: Int) {
    // When the popup reports zero selections, the list selection is cleared too.
    if (selectionCount == 0) {
      adapter.clearSelection()
    }
  }

  override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    // Shows the permission rationale for the denied location permissions.
    PermissionHelper.showRationaleForActivity(this, requestCode, perms, R.string.permission_required_location)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Forwarding to EasyPermissions triggers the callbacks here and the @AfterPermissionGranted
    // rerun of locateMe.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
  }

  /**
   * Nothing is needed here, since the annotation on locateMe reruns it.
   */
  override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE -> {
        // the location permission may have been granted in the meantime
        if (PermissionHelper.hasLocationPermission()) {
          locateMe()
        }
      }
      802 -> {
        // This result is passed to the location client unchanged.
        PrayerManager.getInstance().locationClient.handleActivityResult(requestCode, resultCode, data)
      }
      12 -> {
        finish()
      }
    }
  }

  /**
   * Every finish on this activity, closeActivity included, uses the fade transition.
   */
  override fun finish() {
    super.finish()
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
  }

  companion object
}
