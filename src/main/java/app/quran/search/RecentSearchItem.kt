/*
 * Shows one saved recent search as a two-column row in a FlexibleAdapter list, and turns it back
 * into a click event. On each bind, the record's type picks where the left and right texts come
 * from: a juz database row, a row of QuranData's ayah table, an ayah lookup, the supplied surah
 * list, or the stored query text. Theme colors are then read from the color lambda and applied.
 * The view holder keeps the bound record so that its click listener, set only once, can report it
 * to the adapter's recent listener. Both binding and clicking cast the adapter to
 * RecentSearchAdapter, so the item only works inside that adapter.
 */
package app.quran.search

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.mapper.TextMapper
import app.quran.menu.QuranData
import app.quran.menu.ReadingTheme
import app.quran.model.PageLookup
import app.quran.model.Surah
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.quran.RecentSearchEntity
import com.beltero.android.sajde.models.quran.TextEntity
import app.ui.adapter.RecentSearchAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

class RecentSearchItem(
  private val recent: RecentSearchEntity,
  private val surahs: List<Surah>,
  private val surahNumber: Int?,
  private val color: () -> ReadingTheme
) : AbstractFlexibleItem<RecentSearchItem.RecentSearchViewHolder>(), ISectionable<RecentSearchItem.RecentSearchViewHolder, IHeader<*>> {
  
  /**
   * Stays null until the adapter assigns a section header through setHeader.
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
    return HeaderSearchItem.type6
  }
  
  override fun getHeader(): HeaderSearchItem? {
    return headerItem
  }
  
  /**
   * Equality depends only on searchId, so two items for the same saved record are equal even if
   * their surah lists or themes differ.
   */
  override fun equals(other: Any?): Boolean {
    return other is RecentSearchItem && other.recent.searchId == recent.searchId
  }
  
  /**
   * The interface form casts to HeaderSearchItem, so a header of any other type throws
   * ClassCastException.
   */
  override fun setHeader(header: IHeader<*>) {
    setHeader(header as HeaderSearchItem)
  }
  
  fun setHeader(header: HeaderSearchItem) {
    this.headerItem = header
  }
  
  override fun bindViewHolder(
    adapter: FlexibleAdapter<IFlexible<*>>,
    holder: RecentSearchViewHolder,
    position: Int,
    payloads: List<Any>
  ) {
    // A recycled holder must report the record it now shows, because its click listener was
    // created only once, in init.
    holder.recent = recent
    // Restores visibility on every bind, because a recycled holder may still be INVISIBLE from a
    // query-type row.
    holder.rightTitle.visibility = View.VISIBLE
    when (recent.type) {
    
      /** juz **/
      1  -> {
        // If the database, helper, DAO or row is missing, neither title is set, and a recycled row
        // keeps its earlier texts.
        App.db?.getDatabaseHelper()?.juzRuntimeDao?.queryForId(recent.value)?.let { juz ->
          with(holder) {
            leftTitle.text = leftTitle.context.getString(
                                     R.string.quran_juz_n,
                                     AppUtils.toArabicDigits(juz.juzId.toString(), false)
                                   )
            // The right title is the title of the juz's base surah. It is empty when the search
            // listener returns no surah.
            rightTitle.text = (adapter as RecentSearchAdapter).getSearchListener().getSurah(juz.surahBase.surahId)?.title ?: ""
          }
        }
      }
      
      /** page **/
      2  -> {
        // recent.value is 1-based, so value 1 reads ayahTable[0]. Each row is indexed by
        // ReadingMode ordinals, and the PAGE and SURAH columns are read from it.
        val ayahTableRow = QuranData.INSTANCE.ayahTable[recent.value - 1]
        holder.leftTitle.text = SurahSearchItem.formatPage(holder.itemView.context, ayahTableRow[QuranData.ReadingMode.PAGE.ordinal])
        
        holder.rightTitle.text = (adapter as RecentSearchAdapter).getSearchListener().getSurah(ayahTableRow[QuranData.ReadingMode.SURAH.ordinal])?.title ?: ""
      }
      
      /** ayah **/
      3  -> {
        // This needs the constructor's surahNumber; recent.value is passed along as the index. If
        // surahNumber is null or no ayah is found, both titles are left untouched.
        val ayat = surahNumber?.let { TextEntity.getAyatByIndex(it, recent.value) }?.let { TextMapper.toText(it) }
        ayat?.let {
          holder.leftTitle.text = AyahSearchItem.formatTitle((adapter as RecentSearchAdapter).getSearchListener().getSurah(it.surahNumber), it)
          holder.rightTitle.text = SurahSearchItem.formatPage(holder.itemView.context, PageLookup.pageForAyah(it.surahNumber, it.ayatNumber))
        }
      }
      
      /** surah **/
      4  -> {
        // recent.value is a 1-based position in surahs, so value 4 reads surahs[3]. A value
        // outside the list throws IndexOutOfBoundsException.
        surahs[recent.value - 1].also {
          holder.leftTitle.text = SurahSearchItem.formatSurahTitle(it)
          holder.rightTitle.text = SurahSearchItem.formatPage(holder.itemView.context, PageLookup.pageForAyah(it.surahBase.surahId, 1))
        }
      }
      
      /** search query **/
      5  -> {
        holder.leftTitle.text = recent.query
        // INVISIBLE keeps the right column's space in the layout, where GONE would release it.
        holder.rightTitle.visibility = View.INVISIBLE
      }
    
    }
    
    // Calling color() on each bind means a changed theme shows up the next time the row is
    // rebound.
    holder.separator.setBackgroundColor(ContextCompat.getColor(holder.separator.context, color().searchLineColor))
    holder.leftTitle.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText1Color))
    holder.rightTitle.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText2Color))
  }
  
  override fun createViewHolder(
    view: View,
    adapter: FlexibleAdapter<IFlexible<*>>
  ): RecentSearchViewHolder {
    return RecentSearchViewHolder(view, adapter)
  }
  
  class RecentSearchViewHolder(
    view: View,
    adapter: FlexibleAdapter<IFlexible<*>>
  ) : FlexibleViewHolder(view, adapter) {
    
    /**
     * Assigned in bindViewHolder; a click before any bind would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var recent: RecentSearchEntity
    val leftTitle: TextView = view.findViewById(R.id.leftTitle)
    val rightTitle: TextView = view.findViewById(R.id.rightTitle)
    private val line: LinearLayout = view.findViewById(R.id.line2)
    val separator: View = view.findViewById(R.id.separator)
    
    init {
      
      // The shared layout's second line is never used by this row, so it is hidden once per
      // holder.
      line.visibility = View.GONE
      
      view.setThrottleOnClickListener {
        
        (adapter as RecentSearchAdapter).getRecentListener().onRecentSearchClick(recent)
      }
    }
  }
  
}
