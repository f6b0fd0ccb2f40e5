package app.location

import app.api.PrayerTimesDownloader
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity
import com.beltero.android.sajde.models.location.GeoLocationEntity
import com.beltero.android.sajde.models.location.PrayerCalculationMethodEntity
import rn.a_2

class CalcMethodManager {

    lateinit var geoLocation: GeoLocationEntity
    lateinit var bag: zm.a_2
    var needsRefresh = false
    val loadingSubject: a_2<Boolean> = a_2.z(false)
    val methodsSubject: a_2<List<PrayerCalculationMethodEntity>> = a_2.z<List<PrayerCalculationMethodEntity>>(emptyList())
    var methodCount:Int? = null

    /**
     * geoLocation and bag must be set first, or the lateinit access throws. Cached methods are
     * shown at once; the API call then replaces them.
     */
    fun refresh () {
        needsRefresh = false
        val methodsFromDbWithRels = GeoLocationCalcMethodRelEntity.findByGeoLocationId(geoLocation.id)
        if (methodsFromDbWithRels.isNotEmpty()) methodsSubject.e(toRecommendedMethods(methodsFromDbWithRels))

        if (!AppUtils.isNetworkConnected()) return
        // The spinner shows only when there is no cache to display, so a cached list is never
        // hidden behind it.
        if (methodsFromDbWithRels.isEmpty()) loadingSubject.e(true)

        loadMethodsFromApi()
    }

    private fun loadMethodsFromApi () {
        val disposable = PrayerTimesDownloader.getCalcMethods(
            geoLocationId = geoLocation.id
            )
            .p(qn.a_2.b())
            .l(ym.a_2.a())
            .n( {
                val pair = PrayerCalculationMethodEntity.insertBatch(it, geoLocation)
                methodCount = pair.second
                loadingSubject.e(false)
                methodsSubject.e(pair.first)
            }, {
                loadingSubject.e(false)
                if (methodsSubject.A().isEmpty()) {
                    needsRefresh = true
                    methodsSubject.e(ArrayList())
                }
            }
        )
        bag.c(disposable)
    }

    /**
     * Recommended methods from the relations come first, followed by the standard methods.
     */
    private fun toRecommendedMethods(rels: List<GeoLocationCalcMethodRelEntity>): List<PrayerCalculationMethodEntity> {
        val result = mutableListOf<PrayerCalculationMethodEntity>()
        rels.map { if (it.calculationMethod.isRecommended) { result.add(it.calculationMethod ) }}
        result.addAll(PrayerCalculationMethodEntity.getStandardMethods())
        PrayerCalculationMethodEntity.splitByRecommendedAndStandard(result)
        return result
    }

    fun disposeBag () = bag.d()

    fun selectMethod(calcMethod: PrayerCalculationMethodEntity) {
        geoLocation.method = calcMethod
    }

}
