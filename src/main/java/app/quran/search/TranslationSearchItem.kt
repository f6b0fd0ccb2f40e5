/*
 * Shows one ayah matching a text query as a search result row. The footer holds the ayah title and
 * its page, and the body holds an excerpt of the ayah text around the first match. The match in
 * the excerpt is highlighted, and the excerpt goes into one of two text views depending on
 * displayMode. Footer and body text are passed as PrecomputedTextCompat futures, so their layout
 * is computed away from the main thread and applied when the view is measured. Clicking the row
 * passes the bound ayah and query to the RecentSearchAdapter's recent listener.
 */
package app.quran.search

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import app.quran.menu.ReadingTheme
import app.quran.model.PageLookup
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import app.quran.QuranText
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.adapter.RecentSearchAdapter
import java.util.Locale
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

class TranslationSearchItem(
  private val ayah: QuranText,
  private val displayMode: Int,
  private val query: String,
  private val color: () -> ReadingTheme
) : AbstractFlexibleItem<TranslationSearchItem.AyahViewHolder>(), ISectionable<TranslationSearchItem.AyahViewHolder, IHeader<*>> {
  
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
    return R.layout.quran_search_adapter_item_translation
  }
  
  override fun getItemViewType(): Int {
    return HeaderSearchItem.type7
  }
  
  override fun getHeader(): HeaderSearchItem? {
    return headerItem
  }
  
  override fun equals(other: Any?): Boolean {
    // Two items are equal only if they are the same class and share the ayah's textId; the query
    // and display mode are ignored.
    if (this === other) return true
    if (other?.javaClass != javaClass) return false
    
    other as TranslationSearchItem
    
    return ayah.textId == other.ayah.textId
  }
  
  override fun setHeader(header: IHeader<*>) {
    setHeader(header as HeaderSearchItem)
  }
  
  fun setHeader(header: HeaderSearchItem) {
    this.headerItem = header
  }
  
  override fun bindViewHolder(
    adapter: FlexibleAdapter<IFlexible<*>>,
    holder: AyahViewHolder,
    position: Int,
    payloads: List<Any?>
  ) {
    // Saves the ayah and query so the holder's single click listener reports the current row.
    holder.ayah = ayah
    holder.query = query
    // Holds the index of the first match. An empty query matches at 0, so only the tail trim below
    // applies to it.
    var lastIndex: Int
    var arabic = ayah.text
    
    (holder.footer as AppCompatTextView).setTextFuture(
      PrecomputedTextCompat.getTextFuture(
        "${AyahSearchItem.formatTitle((adapter as RecentSearchAdapter).getSearchListener().getSurah(ayah.surahNumber), ayah)}, ${SurahSearchItem.formatPage(
          holder.itemView.context,
          PageLookup.pageForGlobalAyah(ayah.index)
        ).lowercase(
          Locale.getDefault()
        )}",
        holder.footer.textMetricsParamsCompat,
        null
      )
    )
    
    // trim the text to about 100 characters around the first match of the query
    if (arabic.indexOf(query).also { lastIndex = it } != -1) {
      // Suppose the match starts at 250: characters 0..149 are cut, so the match now starts at
      // 100. The text through the first space is then dropped so the excerpt starts on a word. If
      // there is no space, substringAfter keeps the whole string.
      if (lastIndex >= 100) {
        arabic = arabic.replaceRange(0, lastIndex - 100, "")
        arabic = arabic.substringAfter(" ")
      }
      // Searches again because cutting the prefix moved the match.
      lastIndex = arabic.indexOf(query)
      // Suppose the match is at 100 with length 5 and the text is 400 characters long. Then 295
      // characters follow the match, so the text is cut after index 205 and then back to the last
      // space.
      if (arabic.length - (lastIndex + query.length) >= 100) {
        arabic = arabic.replaceRange(lastIndex + query.length + 100, arabic.length, "")
        arabic = arabic.substringBeforeLast(" ")
      }
    }
    
    // Both body views get the same primary text color, since only one of them is visible.
    holder.separator.setBackgroundColor(ContextCompat.getColor(holder.separator.context, color().searchLineColor))
    holder.description.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText1Color))
    holder.descriptionArabic.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText1Color))
    holder.footer.setTextColor(ContextCompat.getColor(holder.separator.context, color().searchItemText2Color))
    
    // highlight substring
    val text = AppUtils.highlightText(
      arabic,
      query,
      ContextCompat.getColor(holder.description.context, color().searchHighlightBackground),
      0,
      true
    )
    
    // Display modes 0 and 1 put the highlighted excerpt in descriptionArabic; every other mode
    // uses description. The unused view is hidden so a recycled holder never shows both.
    when (displayMode) {
      
      0,
      1                                  -> {
        holder.description.visibility = View.GONE
        holder.descriptionArabic.visibility = View.VISIBLE
  
        (holder.descriptionArabic as AppCompatTextView).setTextFuture(
          PrecomputedTextCompat.getTextFuture(text, holder.descriptionArabic.textMetricsParamsCompat, null)
        )
      }
      
      else                               -> {
        holder.descriptionArabic.visibility = View.GONE
        holder.description.visibility = View.VISIBLE
  
        (holder.description as AppCompatTextView).setTextFuture(
          PrecomputedTextCompat.getTextFuture(text, holder.description.textMetricsParamsCompat, null)
        )
      }
    }
    
  }
  
  override fun createViewHolder(
    view: View,
    adapter: FlexibleAdapter<IFlexible<*>>
  ): AyahViewHolder {
    return AyahViewHolder(view, adapter)
  }
  
  class AyahViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter) {
    
    lateinit var ayah: QuranText
    /**
     * Nullable because it is unset until the first bind.
     */
    var query: String? = null
    val description: TextView = view.findViewById(R.id.description)
    val descriptionArabic: TextView = view.findViewById(R.id.description_arabic)
    val footer: TextView = view.findViewById(R.id.footer)
    val separator: View = view.findViewById(R.id.separator)
    
    init {
      
      // Both bodies start hidden; bindViewHolder shows the one that the display mode picks.
      description.visibility = View.GONE
      descriptionArabic.visibility = View.GONE
      
      view.setThrottleOnClickListener {
        
        (adapter as RecentSearchAdapter).getRecentListener().onAyahClick(ayah, query)
      }
    }
  }
  
  companion object
  
}
