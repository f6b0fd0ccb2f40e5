/*
 * Renders one ayah search result as a selectable row in a FlexibleAdapter list, filed under a
 * HeaderSearchItem section. On bind it asks the adapter, cast to RecentSearchAdapter, for the
 * Surah of the ayah, builds the title with formatTitle, computes the page through PageLookup and
 * colors every view from the ReadingTheme returned by colorProvider. The view holder keeps the
 * bound ayah so its throttled click handler can pass that ayah to the adapter's recent listener.
 */
package app.quran.search

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.quran.QuranText
import app.quran.menu.ReadingTheme
import app.quran.model.PageLookup
import app.quran.model.Surah
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.ISectionable
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.ui.adapter.RecentSearchAdapter

class AyahSearchItem(private val ayah: QuranText, private val colorProvider: () -> ReadingTheme)
    : AbstractFlexibleItem<AyahSearchItem.AyahViewHolder>(), ISectionable<AyahSearchItem.AyahViewHolder, IHeader<*>> {

    /**
     * Section this row belongs to; it stays null until the adapter calls setHeader.
     */
    private var header: HeaderSearchItem? = null

    init {
        setDraggable(false)
        setSwipeable(false)
        setSelectable(true)
    }

    override fun getHeader(): HeaderSearchItem? {
        return header;
    }

    /**
     * Interface overload: the cast means any header other than a HeaderSearchItem throws
     * ClassCastException.
     */
    override fun setHeader(header: IHeader<*>) {
        setHeader(header as HeaderSearchItem)
    }

    fun setHeader(header: HeaderSearchItem) {
        this.header = header
    }

    /**
     * Shares its layout with JuzSearchItem, which returns type1, so the two rows still get
     * separate view types and are not recycled into each other's holder classes.
     */
    override fun getItemViewType(): Int {
        return HeaderSearchItem.type2
    }

    override fun createViewHolder(v: View, adapter: FlexibleAdapter<IFlexible<*>>): AyahViewHolder {
        return AyahViewHolder(v, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.quran_search_adapter_item
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: AyahViewHolder, position: Int, payloads: List<Any>) {

        // Set before anything else so the click listener, which reads this lateinit field, sends
        // the ayah now shown; a click before the first bind would throw
        // UninitializedPropertyAccessException.
        holder.ayah = ayah
        holder.leftTitle.text = formatTitle(
            (adapter as RecentSearchAdapter).getSearchListener().getSurah(ayah.surahNumber),
            ayah
        )
        holder.rightTitle.text = SurahSearchItem.formatPage(
            holder.itemView.context,
            PageLookup.pageForAyah(ayah.surahNumber, ayah.ayatNumber)
        )
        holder.descriptionArabic.text = ayah.text

        // colorProvider() is invoked on every bind, so a theme change shows up on the next rebind;
        // the theme supplies color resource ids that ContextCompat resolves.
        holder.separator.setBackgroundColor(ContextCompat.getColor(holder.separator.context, colorProvider().searchLineColor))
        holder.leftTitle.setTextColor(ContextCompat.getColor(holder.separator.context, colorProvider().searchItemText1Color))
        holder.rightTitle.setTextColor(ContextCompat.getColor(holder.separator.context, colorProvider().searchItemText2Color))
        holder.descriptionArabic.setTextColor(ContextCompat.getColor(holder.separator.context, colorProvider().searchItemText3Color))
    }

    /**
     * Two items are equal when their ayahs share a textId, whatever their header or theme.
     */
    override fun equals(other: Any?): Boolean {
        return other is AyahSearchItem && ayah.textId == other.ayah.textId;
    }

    class AyahViewHolder(v: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(v, adapter) {
        lateinit var ayah: QuranText
        val leftTitle = v.findViewById<TextView>(R.id.leftTitle)
        val rightTitle = v.findViewById<TextView>(R.id.rightTitle)
        private val secondLine = v.findViewById<LinearLayout>(R.id.line2)
        private val description = v.findViewById<TextView>(R.id.description)
        val descriptionArabic = v.findViewById<TextView>(R.id.description_arabic)
        val separator = v.findViewById<View>(R.id.separator)

        init {
            description.setVisibility(View.GONE)

            v.setThrottleOnClickListener {
                (adapter as RecentSearchAdapter).getRecentListener().onAyahClick(ayah, null)
            }
        }
    }

    companion object {
        /**
         * Joins the surah title, ": " and the ayah number passed through toArabicDigits; a null
         * surah yields a string that starts with ": ", e.g. a missing surah and ayah 7 gives ": "
         * followed by the converted "7".
         */
        fun formatTitle(surah: Surah?, ayah: QuranText): String {
            val builder = StringBuilder(surah?.title ?: "")
            builder
                .append(": ")
                .append(AppUtils.toArabicDigits(ayah.ayatNumber.toString(), false))

            return builder.toString()
        }

    }
}
