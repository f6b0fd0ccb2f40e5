package app.quran.search

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.toArabicDigits
import app.quran.model.Surah
import app.quran.menu.QuranData
import app.ui.adapter.RecentSearchAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * RecyclerView item for popular surah shortcuts.
 */
class PopularSearchItem(private val list: List<Surah>) : AbstractFlexibleItem<RecyclerView.ViewHolder>() {
    init {
        setSelectable(false)
    }

    /**
     * Every popular item equals every other, whatever its list holds.
     */
    override fun equals(other: Any?) = other is PopularSearchItem

    override fun getLayoutRes(): Int = R.layout.quran_search_adapter_popular

    override fun getItemViewType(): Int = HeaderSearchItem.type5

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) {
        bindSurahs(adapter, holder as PopularSearchViewHolder, position, payloads)
    }

    /**
     * Binds five buttons with popular surah titles and sets up click listeners.
     * Uses QuranData.INSTANCE.featuredSurahNumbers to pick which surahs to show.
     */
    fun bindSurahs(adapter: FlexibleAdapter<IFlexible<*>>, holder: PopularSearchViewHolder, position: Int, payloads: List<Any?>) {
        // An empty list leaves the buttons unbound. A non-empty list still needs as many entries
        // as the largest featured number, or indexing throws.
        if (list.isEmpty()) return
        
        // Featured numbers are 1-based surah numbers and the list is 0-based, so surah 2 is
        // list[1]. The label shows the featured number while the click sends surahBase.surahId;
        // they agree only when the list is ordered by surah number. featuredSurahNumbers needs at
        // least five entries.
        holder.firstButton.text = formatLabel(list[QuranData.INSTANCE.featuredSurahNumbers[0] - 1], QuranData.INSTANCE.featuredSurahNumbers[0])
        holder.firstButton.setThrottleOnClickListener {
            (adapter as RecentSearchAdapter).getRecentListener().onSurahClick(list[QuranData.INSTANCE.featuredSurahNumbers[0] - 1].surahBase.surahId)
        }
        
        holder.secondButton.text = formatLabel(list[QuranData.INSTANCE.featuredSurahNumbers[1] - 1], QuranData.INSTANCE.featuredSurahNumbers[1])
        holder.secondButton.setThrottleOnClickListener {
            (adapter as RecentSearchAdapter).getRecentListener().onSurahClick(list[QuranData.INSTANCE.featuredSurahNumbers[1] - 1].surahBase.surahId)
        }
        
        holder.thirdButton.text = formatLabel(list[QuranData.INSTANCE.featuredSurahNumbers[2] - 1], QuranData.INSTANCE.featuredSurahNumbers[2])
        holder.thirdButton.setThrottleOnClickListener {
            (adapter as RecentSearchAdapter).getRecentListener().onSurahClick(list[QuranData.INSTANCE.featuredSurahNumbers[2] - 1].surahBase.surahId)
        }
        
        holder.fourthButton.text = formatLabel(list[QuranData.INSTANCE.featuredSurahNumbers[3] - 1], QuranData.INSTANCE.featuredSurahNumbers[3])
        holder.fourthButton.setThrottleOnClickListener {
            (adapter as RecentSearchAdapter).getRecentListener().onSurahClick(list[QuranData.INSTANCE.featuredSurahNumbers[3] - 1].surahBase.surahId)
        }
        
        holder.fifthButton.text = formatLabel(list[QuranData.INSTANCE.featuredSurahNumbers[4] - 1], QuranData.INSTANCE.featuredSurahNumbers[4])
        holder.fifthButton.setThrottleOnClickListener {
            (adapter as RecentSearchAdapter).getRecentListener().onSurahClick(list[QuranData.INSTANCE.featuredSurahNumbers[4] - 1].surahBase.surahId)
        }
    }

    companion object SurahLabelFormatter {
        /**
         * Formats the surah label for display in a button, including the surah number.
         */
        fun formatLabel(surah: Surah, number: Int): String {
            // For title T and number 36 this gives "T (…)", where the digits come from
            // toArabicDigits.
            return "${surah.title} (${toArabicDigits(number.toString(), false)})"
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): PopularSearchViewHolder {
        return PopularSearchViewHolder(view, adapter)
    }

    /**
     * Holder for the popular surah buttons.
     */
    class PopularSearchViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter) {
        val firstButton: Button = view.findViewById(R.id.btn1)
        val secondButton: Button = view.findViewById(R.id.btn2)
        val thirdButton: Button = view.findViewById(R.id.btn3)
        val fourthButton: Button = view.findViewById(R.id.btn4)
        val fifthButton: Button = view.findViewById(R.id.btn5)
    }
}
