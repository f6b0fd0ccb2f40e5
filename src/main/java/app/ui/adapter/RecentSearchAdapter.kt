/*
 * FlexibleAdapter for recent search results whose single listener serves as both a SearchListener
 * and a RecentSearchListener, exposed through two getters.
 */
package app.ui.adapter

import app.quran.QuranText
import app.quran.model.Juz
import app.reader.SearchListener
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import com.beltero.android.sajde.models.quran.RecentSearchEntity

class RecentSearchAdapter(list: List<*>?, listener: Any) : FlexibleAdapter<IFlexible<*>>(list as List<IFlexible<*>>?, listener) {
    /**
     * Both casts are unchecked, so the listener must implement both interfaces or construction
     * throws ClassCastException.
     */
    private val searchListener = listener as SearchListener
    private val recentListener = listener as RecentSearchListener

    fun getSearchListener(): SearchListener {
        return searchListener
    }

    fun getRecentListener(): RecentSearchListener {
        return recentListener
    }

    interface RecentSearchListener {
        fun onJuzClick(juz: Juz)
        fun onSurahClick(suraId: Int)
        fun onPageClick(p: IntArray)
        fun onRecentSearchClick(search: RecentSearchEntity)
        fun onAyahClick(quranText: QuranText, query: String?)
    }
}
