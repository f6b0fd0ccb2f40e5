/*
 * A FlexibleAdapter row that shows one page hit in the search results: the page number in Arabic
 * digits, the surah title, the matched text, and colours from the reading theme. bindViewHolder
 * casts the holder and hands off to bindPage. bindPage stores the page array on the holder, and
 * the holder's click listener, set once when the holder is built, later sends that array to the
 * RecentSearchAdapter's recent listener. Items count as equal when their page numbers match, so
 * two hits on one page are treated as duplicates.
 */
package app.quran.search

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.toArabicDigits
import app.quran.QuranText
import app.quran.menu.QuranData
import app.quran.menu.ReadingTheme
import app.ui.adapter.RecentSearchAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * RecyclerView item for individual pages in the search results.
 */
class PageSearchItem(
    private val page: IntArray,
    private val text: QuranText,
    private val color: () -> ReadingTheme
) : AbstractFlexibleItem<RecyclerView.ViewHolder>(), ISectionable<RecyclerView.ViewHolder, IHeader<*>> {
    
    /**
     * Stays null until the adapter assigns a section through setHeader.
     */
    private var header: HeaderSearchItem? = null
    
    init {
        // Interaction flags of the item
        setDraggable(false)
        setSwipeable(false)
        setSelectable(true)
    }

    /**
     * Determines if this item represents the same page as [other].
     */
    override fun equals(other: Any?): Boolean {
        // Only the entry at the PAGE index is compared, so two hits with page 5 are equal even if
        // other entries of their arrays differ.
        return other is PageSearchItem && other.page[QuranData.ReadingMode.PAGE.ordinal] == page[QuranData.ReadingMode.PAGE.ordinal]
    }
    
    override fun setHeader(header: IHeader<*>) {
        // The cast makes Kotlin pick the HeaderSearchItem overload below instead of calling this
        // method again, and any other header type throws ClassCastException.
        setHeader(header as HeaderSearchItem)
    }
    
    override fun getItemViewType(): Int {
        // The view type comes from the constants on HeaderSearchItem, which keeps this row type
        // apart from the other search rows.
        return HeaderSearchItem.type4
    }
    
    override fun getLayoutRes(): Int {
        return R.layout.quran_search_adapter_item
    }
    
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) {
        bindPage(adapter, holder as PageSearchViewHolder, position, payloads)
    }
    
    /**
     * Logic to bind a page result to the corresponding [PageSearchViewHolder].
     * - Sets the page number.
     * - Sets the associated Surah title.
     * - Displays the text of the result.
     * - Applies colors from the current theme given by [color].
     */
    fun bindPage(adapter: FlexibleAdapter<IFlexible<*>>, holder: PageSearchViewHolder, position: Int, payloads: List<Any?>) {
        // The holder keeps the current array because its click listener is set only once, so after
        // recycling it must read the page of the latest bind; a click before the first bind would
        // throw, since the field is lateinit.
        holder.page = page
        holder.leftTitle.text = holder.leftTitle.context.getString(R.string.quran_page_n, toArabicDigits(page[QuranData.ReadingMode.PAGE.ordinal].toString(), false))
        
        // The adapter must be a RecentSearchAdapter or this cast throws; a null surah from the
        // lookup leaves the right title empty.
        val surah = (adapter as RecentSearchAdapter).getSearchListener().getSurah(page[QuranData.ReadingMode.SURAH.ordinal])
        holder.rightTitle.text = surah?.title ?: ""
        holder.arabicDescription.text = text.text
        
        // color() is called again for each setter, so a theme change shows up at the next bind;
        // every colour is resolved with the separator's context.
        holder.separator.setBackgroundColor(ContextCompat.getColor(holder.separator.context, color().searchLineColor))
        holder.leftTitle.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText1Color))
        holder.rightTitle.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText2Color))
        holder.arabicDescription.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText3Color))
    }
    
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): PageSearchViewHolder {
        return PageSearchViewHolder(view, adapter)
    }
    
    override fun getHeader(): HeaderSearchItem? {
        return header
    }
    
    fun setHeader(header: HeaderSearchItem) {
        this.header = header
    }
    
    /**
     * Holder for the page search result row.
     */
    class PageSearchViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter) {
        val leftTitle: TextView = view.findViewById(R.id.leftTitle)
        val rightTitle: TextView = view.findViewById(R.id.rightTitle)
        private val detailLine: LinearLayout = view.findViewById(R.id.line2)
        private val description: TextView = view.findViewById(R.id.description)
        val arabicDescription: TextView = view.findViewById(R.id.description_arabic)
        val separator: View = view.findViewById(R.id.separator)
        lateinit var page: IntArray
        
        init {
            // Only the Arabic text line is shown.
            description.visibility = View.GONE
            // A throttled click sends whatever page was stored by the last bindPage.
            view.setThrottleOnClickListener {
                (adapter as RecentSearchAdapter).getRecentListener().onPageClick(page)
            }
        }
    }
}
