package app.location.ui

import com.beltero.android.sajde.models.location.PrayerCalculationMethodEntity
import listadapters.MenuHostController

class PrayerMethodAdapter(
    private val items: List<*>,
    listeners: Any,
    flag: Boolean
) : MenuHostController(items, listeners, flag) {
    /**
     * The cast throws at construction unless listeners implements PrayerMethodListener.
     */
    val listener = listeners as PrayerMethodListener

    interface PrayerMethodListener {
        fun onMethodSelected(method: PrayerCalculationMethodEntity)
    }
}
