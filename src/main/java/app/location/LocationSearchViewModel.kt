/*
 * Backs a location picker: a blank query loads recently used locations from local storage, while a
 * query of at least two trimmed characters pages through a remote search. Choosing a result
 * fetches its full record. State reaches the UI through BehaviorSubjects, which replay their
 * latest value to new observers. Search, recent and detail requests each keep their last
 * Disposable so a newer request can dispose the older one. Requests are also added to the
 * CompositeDisposable passed to setDisposables, which must be set beforehand for them to be
 * tracked there. All results are delivered on the Android main thread.
 */
package app.location

import android.location.Location
import androidx.lifecycle.ViewModel
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.api.response.Pagination
import com.beltero.android.sajde.location.ConstantsService
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import app.notify.PrayerManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import search.LocationMode
import timber.log.Timber

@Suppress("NAME_SHADOWING")
class LocationSearchViewModel() : ViewModel() {
    /**
     * Set by showError and cleared only when a first page comes back empty, so a successful
     * non-empty search leaves an earlier true value in place.
     */
    private var hasError: Boolean = false
    private val loadingState = BehaviorSubject.createDefault(false)
    private val recentLoadingState = BehaviorSubject.createDefault(false)
    private val recentLocations = BehaviorSubject.createDefault<List<*>>(ArrayList<Any>())
    private val errorMessage = BehaviorSubject.createDefault("")
    /**
     * Holds the query text, that page's items and its Pagination. It is reset to an empty triple
     * whenever page 1 is requested.
     */
    private val searchResults = BehaviorSubject.createDefault(Triple<String, List<*>, Pagination>("", ArrayList<Any>(), Pagination()))
    private val noResultsState = BehaviorSubject.createDefault(false)
    /**
     * canLoadMore reads this value, but this class only reads it, so its contents come from
     * callers that emit through getQuery.
     */
    private val queryState = BehaviorSubject.createDefault("")

    private var mode = LocationMode.RecentLocations
    private var page = 1
    private var hasNextPage = false
    private var location = PrayerManager.getInstance().geoLocationId
    private var disposables: CompositeDisposable? = null
    private var recentSubscription: Disposable? = null
    private var searchSubscription: Disposable? = null
    private var detailsSubscription: Disposable? = null
    /**
     * Filled asynchronously by the location client started in init, so an early search may pass
     * null to searchLocations.
     */
    private var lastLocation: Location? = null


    fun setDisposables(disposables: CompositeDisposable?) {
        this.disposables = disposables
    }

    fun getDisposables(): CompositeDisposable? {
        return disposables
    }

    fun setLastLocation(lastLocation: Location?) {
        this.lastLocation = lastLocation
    }

    init {
        PrayerManager.getInstance().locationClient.start(success = {
            setLastLocation(it)
        })
    }

    /**
     * Callers pass page greater than 1 to load further pages, and each emission carries only that
     * page's items. For example, "a " trims to one character and returns without a request, and
     * the cleared list stays empty. A blank query returns the same way and also reloads recent
     * locations.
     */
    fun search(query: String, page: Int = 1) {
        Timber.v("search text: %s, page: %s", query, page)

        this.page = page
        cancelDetails()

        if (page == 1)
            clearResults()

        if (query.isBlank() || query.trim().length < 2) {
            resetPage()
            hideLoading()
            cancelSearch()
            if (query.isBlank())
                refreshRecent()
            return
        }

        // Disposing the previous search keeps an older, slower response from overwriting newer
        // results.
        cancelSearch()

        if (page == 1)
            showLoading()

        mode = LocationMode.Search
        // The loading flag is already on here, and showError turns it off.
        if (!AppUtils.isNetworkConnected()) {
            showError(mess = R.string.quran_extract_error)
            return
        }
        val disposable = ConstantsService.searchLocations(
            query.trim(),
            page,
            lastLocation
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                Timber.v("searchLocation ok1 %s, page: %s", it, page)
                // Only page 1 drives the main loading flag; loading later pages leaves it
                // untouched.
                if (page == 1)
                    hideLoading()
                applySearchPage(text = query, p = it)
            },
                {
                    Timber.i("searchLocation error", it)
                    showError(mess = R.string.quran_extract_error)
                }
            )
        disposables?.add(disposable)
        searchSubscription = disposable
    }

    fun hasError() : Boolean {
        return hasError
    }

    private fun applySearchPage(text: String, p: Pair<List<*>, Pagination>) {
        // A non-null next link is the only signal that another page exists.
        hasNextPage = if (p.second.next != null) true else false
        // An empty page with no previous link means the first page had no matches. That case is
        // reported as a message with hasError false, so observers can tell it apart from a
        // failure.
        if (p.first.isEmpty() && p.second.previous == null) {
            hasError = false
            errorMessage.onNext(App.appContext?.getString(R.string.no_results).orEmpty())
        }else{
            searchResults.onNext(Triple(text, p.first.toMutableList(), p.second))
        }
    }


    private fun resetPage() {
        page = 1
    }

    fun getMode(): LocationMode {
        return mode
    }

    fun getPage(): Int {
        return page
    }

    fun getSearchResults(): BehaviorSubject<Triple<String, List<*>, Pagination>> {
        return searchResults
    }

    fun getRecentLoadingState(): BehaviorSubject<Boolean> {
        return recentLoadingState
    }

    fun getLoadingState(): BehaviorSubject<Boolean> {
        return loadingState
    }

    private fun showError(mess: Int) {
        hideLoading()
        hasError = true
        // The connectivity check runs at emit time, so being offline replaces whatever message was
        // requested. A null appContext yields an empty string.
        errorMessage.onNext(App.appContext?.getString(if (!AppUtils.isNetworkConnected()) R.string.noConnection else mess).orEmpty())

    }

    /**
     * Cancels recent and detail requests so they cannot emit while a search is loading.
     */
    private fun showLoading() {
        cancelRecent()
        cancelDetails()
        loadingState.onNext(true)
    }

    private fun hideLoading() {
        loadingState.onNext(false)
    }

    private fun cancelRecent() {
        recentSubscription?.dispose()
    }

    private fun cancelSearch() {
        searchSubscription?.dispose()
    }

    /**
     * When offline, onError gets an Exception carrying the noConnection text and no request is
     * made. If insert returns null, neither callback runs.
     */
    fun fetchLocationDetails(
        geoLocation: GeoLocationEntity,
        onSuccess: ((GeoLocationEntity) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        if (!AppUtils.isNetworkConnected()) {
            onError?.invoke(Exception((App.appContext?.getString(R.string.noConnection).orEmpty())))
            return
        }
        cancelSearch()
        cancelRecent()
        cancelDetails()
        val disposable = ConstantsService.getLocationById(geoLocation.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                Timber.v("getGeoLocationDetails ok1 %s", response)
                // The insert result, not the raw response, is passed to onSuccess.
                val location = GeoLocationEntity.insert(response, response.method)
                location?.let { onSuccess?.invoke(it) }
            }, {
                Timber.i("getGeoLocationDetails error", it)
                onError?.invoke(it)
            })

        disposables?.add(disposable)
        detailsSubscription = disposable
    }


    private fun clearResults() {
        searchResults.onNext(Triple("", ArrayList<Any>(), Pagination()))
    }

    fun refreshRecent() {
        resetPage()
        mode = LocationMode.RecentLocations
        // findRecent runs on the io scheduler, and recentLoadingState brackets the work. Mode
        // switches before the query completes.
        val disposable = Single.fromCallable {
            GeoLocationCalcMethodRelEntity.findRecent()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { recentLoadingState.onNext(true) }
            .subscribe(
                { locations ->
                    recentLoadingState.onNext(false)
                    recentLocations.onNext(locations)
                },
                { error ->
                    Timber.e(error, "recentLocations error")
                    recentLoadingState.onNext(false)
                    // A failed recent load also sets hasError and clears the main loading flag
                    // through showError.
                    showError(mess = R.string.quran_extract_error)
                })
        disposables?.add(disposable)
        recentSubscription = disposable
    }

    fun getRecentLocations(): BehaviorSubject<List<*>> {
        return recentLocations
    }

    fun canLoadMore(): Boolean {
        // Both a non-empty query value and a next link from the last applied page are required.
        return queryState.value.orEmpty().isNotEmpty() && hasNextPage
    }

    fun cancelDetails() {
        detailsSubscription?.dispose()
    }

    fun getNoResultsState(): BehaviorSubject<Boolean> {
        return noResultsState
    }

    fun getQuery(): BehaviorSubject<String> {
        return queryState
    }

    fun getErrorMessage(): BehaviorSubject<String> {
        return errorMessage
    }
}
