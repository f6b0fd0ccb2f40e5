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
import com.beltero.android.sajde.quran.adapters.SearchAdapter
import im.a_2
import im.e_2
import im.f_2

/**
 * Row for one surah: its title with its number, and the page where ayah 1 of that surah falls.
 */
class SurahSearchItem(
  private val surah: Surah,
  private val color: () -> ReadingTheme
) : a_2<SurahSearchItem.SurahViewHolder>(), f_2<SurahSearchItem.SurahViewHolder, e_2<*>> {
  
  private var headerItem: HeaderSearchItem? = null
  
  init {
    g(false)
    s(false)
    r(true)
  }
  
  override fun c(): Int {
    return R.layout.quran_search_adapter_item
  }
  
  override fun n(): Int {
    return HeaderSearchItem.surahViewType
  }
  
  override fun q(): HeaderSearchItem? {
    return headerItem
  }
  
  override fun equals(other: Any?): Boolean {
    // Equality is by surah.id only, so two items for the same surah count as one.
    return other is SurahSearchItem && other.surah.id == surah.id
  }
  
  override fun l(header: e_2<*>) {
    setHeader(header as HeaderSearchItem)
  }
  
  fun setHeader(header: HeaderSearchItem) {
    this.headerItem = header
  }
  
  override fun p(
    adapter: fm.b_2<*>,
    holder: SurahViewHolder,
    position: Int,
    payloads: List<Any>
  ) {
    // Stored so the click listener set in the holder's init can read it.
    holder.surah = surah
    holder.leftTitle.text = formatSurahTitle(surah)
    holder.rightTitle.text = formatPage(holder.itemView.context, PageLookup.getPage(surah.surahBase.surahId, 1))
    
    holder.separator.setBackgroundColor(ContextCompat.getColor(holder.separator.context, color().searchLineColor))
    holder.leftTitle.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText1Color))
    holder.rightTitle.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText2Color))
  }
  
  override fun h(
    view: View,
    adapter: fm.b_2<*>
  ): SurahViewHolder {
    return SurahViewHolder(view, adapter)
  }
  
  class SurahViewHolder(
    view: View,
    adapter: fm.b_2<*>
  ) : km.b_2(view, adapter) {
    
    lateinit var surah: Surah
    val leftTitle: TextView = view.findViewById(R.id.leftTitle)
    val rightTitle: TextView = view.findViewById(R.id.rightTitle)
    private val line: LinearLayout = view.findViewById(R.id.line2)
    val separator: View = view.findViewById(R.id.separator)
    
    init {
      
      // The layout's second line is not used by these rows.
      line.visibility = View.GONE
      
      view.setThrottleOnClickListener {
        
        (adapter as SearchAdapter).clickListener?.onSurahClicked(surah.surahBase.surahId)
      }
    }
  }
  
  companion object {
    /**
     * The page number goes through AppUtils.toArabicDigits before filling R.string.quran_page_n.
     */
    fun formatPage(context: Context, page: Int): String {
      return context.getString(R.string.quran_page_n, AppUtils.toArabicDigits(page.toString(), false))
    }
    
    fun formatSurahTitle(surah: Surah): String {
      // Example: a surah with title T and id 2 gives "T (" + toArabicDigits("2") + ")".
      return surah.title + " (" + AppUtils.toArabicDigits(surah.surahBase.surahId.toString(), false) + ")"
    }
  }
  
}
