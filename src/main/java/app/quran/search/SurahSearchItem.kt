/*
 * Shows one surah as a search result row, with its title and number on the left and the page where
 * it starts on the right. The row is colored from the theme lambda on every bind. Clicking it
 * sends the surah id to the RecentSearchAdapter's recent listener. The companion's formatting
 * helpers are also used by the recent-search and translation rows, so a change there alters all of
 * their labels.
 */
package app.quran.search

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.quran.menu.ReadingTheme
import app.quran.model.PageLookup
import app.quran.model.Surah
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.adapter.RecentSearchAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

class SurahSearchItem(
  private val surah: Surah,
  private val color: () -> ReadingTheme
) : AbstractFlexibleItem<SurahSearchItem.SurahViewHolder>(), ISectionable<SurahSearchItem.SurahViewHolder, IHeader<*>> {
  
  /**
   * Stays null until the adapter assigns a section header.
   */
  private var headerItem: HeaderSearchItem? = null
  
  init {
    setDraggable(false)
    setSwipeable(false)
    setSelectable(true)
  }
  
  override fun getLayoutRes(): Int {
    return R.layout.quran_search_adapter_item
  }
  
  override fun getItemViewType(): Int {
    return HeaderSearchItem.type3
  }
  
  override fun getHeader(): HeaderSearchItem? {
    return headerItem
  }
  
  override fun equals(other: Any?): Boolean {
    // Compares surah.id, while clicks and page lookups use surahBase.surahId.
    return other is SurahSearchItem && other.surah.id == surah.id
  }
  
  override fun setHeader(header: IHeader<*>) {
    // Casts, so passing any header other than a HeaderSearchItem throws ClassCastException.
    setHeader(header as HeaderSearchItem)
  }
  
  fun setHeader(header: HeaderSearchItem) {
    this.headerItem = header
  }
  
  override fun bindViewHolder(
    adapter: FlexibleAdapter<IFlexible<*>>,
    holder: SurahViewHolder,
    position: Int,
    payloads: List<Any>
  ) {
    holder.surah = surah
    holder.leftTitle.text = formatSurahTitle(surah)
    // Looks up ayah 1 of the surah, so the page shown is the one where the surah begins.
    holder.rightTitle.text = formatPage(holder.itemView.context, PageLookup.pageForAyah(surah.surahBase.surahId, 1))
    
    holder.separator.setBackgroundColor(ContextCompat.getColor(holder.separator.context, color().searchLineColor))
    holder.leftTitle.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText1Color))
    holder.rightTitle.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText2Color))
  }
  
  override fun createViewHolder(
    view: View,
    adapter: FlexibleAdapter<IFlexible<*>>
  ): SurahViewHolder {
    return SurahViewHolder(view, adapter)
  }
  
  class SurahViewHolder(
    view: View,
    adapter: FlexibleAdapter<IFlexible<*>>
  ) : FlexibleViewHolder(view, adapter) {
    
    /**
     * Set on each bind so the single click listener reports the surah currently shown by a
     * recycled holder.
     */
    lateinit var surah: Surah
    val leftTitle: TextView = view.findViewById(R.id.leftTitle)
    val rightTitle: TextView = view.findViewById(R.id.rightTitle)
    private val line: LinearLayout = view.findViewById(R.id.line2)
    val separator: View = view.findViewById(R.id.separator)
    
    init {
      
      // This row uses only one line of the shared layout.
      line.visibility = View.GONE
      
      view.setThrottleOnClickListener {
        
        (adapter as RecentSearchAdapter).getRecentListener().onSurahClick(surah.surahBase.surahId)
      }
    }
  }
  
  companion object {
    /**
     * Converts the page number with AppUtils.toArabicDigits and fills it into the quran_page_n
     * string resource. For example, page 12 becomes that resource with the converted "12" in its
     * placeholder.
     */
    fun formatPage(context: Context, page: Int): String {
      return context.getString(R.string.quran_page_n, AppUtils.toArabicDigits(page.toString(), false))
    }
    
    /**
     * Joins the title, a space, and the converted surah id in parentheses. For example, id 2 gives
     * the title followed by " (" + converted "2" + ")".
     */
    fun formatSurahTitle(surah: Surah): String {
      return surah.title + " (" + AppUtils.toArabicDigits(surah.surahBase.surahId.toString(), false) + ")"
    }
  }
  
}
