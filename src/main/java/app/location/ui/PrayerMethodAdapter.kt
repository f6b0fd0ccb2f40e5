/*
 * Flexible list adapter for prayer calculation methods, handing the raw item list to
 * FlexibleAdapter through an unchecked cast.
 */
package app.location.ui

import com.beltero.android.sajde.models.location.PrayerCalculationMethodEntity
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

@Suppress("UNCHECKED_CAST")
class PrayerMethodAdapter(
    private val items: List<*>,
    listeners: Any,
    flag: Boolean
) : FlexibleAdapter<IFlexible<*>>(items as List<IFlexible<*>>?, listeners, flag) {
    /**
     * Throws ClassCastException at construction unless listeners implements PrayerMethodListener.
     */
    val listener = listeners as PrayerMethodListener

    interface PrayerMethodListener {
        fun onMethodSelected(method: PrayerCalculationMethodEntity)
    }
}
