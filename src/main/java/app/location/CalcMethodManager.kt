/*
 * Keeps the list of prayer calculation methods for one geoLocation and publishes it through
 * methodsSubject, while loadingSubject tells observers when a network load is running. refresh
 * first shows whatever relations the database already holds. When online, it then fetches methods
 * from the API on an IO thread and handles the result on the main thread. geoLocation and bag must
 * be assigned before refresh is called, and disposeBag ends any pending API request.
 */
package app.location

import app.api.PrayerTimesDownloader
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.models.location.PrayerCalculationMethodEntity
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CalcMethodManager {

    lateinit var geoLocation: GeoLocationEntity
    lateinit var bag: CompositeDisposable
    /**
     * Set only when an API call fails while no methods are shown, so a caller can retry; refresh
     * clears it.
     */
    var needsRefresh = false
    val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val methodsSubject: BehaviorSubject<List<PrayerCalculationMethodEntity>> = BehaviorSubject.createDefault<List<PrayerCalculationMethodEntity>>(emptyList())
    var selectedMethodId:Int? = null

    fun refresh () {
        needsRefresh = false
        val methodsFromDbWithRels = GeoLocationCalcMethodRelEntity.findByGeoLocationId(geoLocation.id)
        if (methodsFromDbWithRels.isNotEmpty()) methodsSubject.onNext(toRecommendedMethods(methodsFromDbWithRels))

        if (!AppUtils.isNetworkConnected()) return
        // The loading flag is raised only when there is nothing cached to show.
        if (methodsFromDbWithRels.isEmpty()) loadingSubject.onNext(true)

        loadMethodsFromApi()
    }

    private fun loadMethodsFromApi () {
        val disposable = PrayerTimesDownloader.getCalcMethods(
            geonameId = geoLocation.id
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                val pair = PrayerCalculationMethodEntity.insertBatch(it, geoLocation)
                // Stored from insertBatch's result; selectMethod does not change it.
                selectedMethodId = pair.second
                loadingSubject.onNext(false)
                methodsSubject.onNext(pair.first)
            }, {
                loadingSubject.onNext(false)
                // Cached methods already on screen are kept after a failure; only an empty or
                // unset list is replaced by a fresh empty one.
                if (methodsSubject.value.isNullOrEmpty()) {
                    needsRefresh = true
                    methodsSubject.onNext(ArrayList())
                }
            }
        )
        bag.add(disposable)
    }

    private fun toRecommendedMethods(rels: List<GeoLocationCalcMethodRelEntity>): List<PrayerCalculationMethodEntity> {
        val result = mutableListOf<PrayerCalculationMethodEntity>()
        // Recommended methods come first, in relation order, and every standard method is appended
        // after them.
        rels.map { if (it.calculationMethod.isRecommended) { result.add(it.calculationMethod ) }}
        result.addAll(PrayerCalculationMethodEntity.getStandardMethods())
        PrayerCalculationMethodEntity.splitByRecommendedAndStandard(result)
        return result
    }

    fun disposeBag () = bag.dispose()

    fun selectMethod(calcMethod: PrayerCalculationMethodEntity) {
        geoLocation.method = calcMethod
    }

}
